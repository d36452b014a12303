/*
 * Holds the partner main payload: a quota URL, the total agent count, the per-tab incomes and a
 * supplier list. It also carries a last flag for the paged request from getParntnerMain.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerMainResponseData implements IMTOPDataObject {

    public String quotaUrl;

    public long totalAgentCount;

    public List<ParntnerMainIncome> incomeInfos;

    public List<ParntnerMainSupplier> supplierList;

    public boolean last;

}
