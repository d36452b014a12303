/*
 * Holds the figures for one time-range tab. ParntnerMainHeaderVM reads the entry at the selected
 * index to fill the header.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerMainIncome implements IMTOPDataObject {
    public String tabTitle;
    public double realIncome;
    public long offerCount;
    public long agentCount;
    public double agentGmv;
}
