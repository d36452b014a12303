/*
 * Payload for a single supplier, holding per-tab income entries plus total agent and commission
 * offer counts.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerSupplierResponseData implements IMTOPDataObject {
    public List<ParntnerSupplierIncome> incomeInfos;
    public long totalAgentCount;
    public long commissionOfferCount;
}
