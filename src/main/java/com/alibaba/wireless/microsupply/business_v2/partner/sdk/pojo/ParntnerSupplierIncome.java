/*
 * Holds one tab's figures for a single supplier. Here realIncome is a float, whereas
 * ParntnerMainIncome uses a double.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerSupplierIncome implements IMTOPDataObject {
    public String tabTitle;
    public float realIncome;
    public long offerCount;
    public long agentCount;
    public double agentGmv;
    public double originAgentGmv;
}
