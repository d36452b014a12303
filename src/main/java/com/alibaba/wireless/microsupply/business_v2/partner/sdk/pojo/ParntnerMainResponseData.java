/*
 * Payload of the main page reply. The header indexes incomeInfos by the selected tab, and
 * totalAgentCount fills the hint text, alongside a paged supplier list.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParntnerMainResponseData implements IMTOPDataObject {
    public boolean last;
    public List<ParntnerMainSupplier> supplierList;
    public long totalAgentCount;
    public List<ParntnerMainIncome> incomeInfos;
    public String quotaUrl;
}
