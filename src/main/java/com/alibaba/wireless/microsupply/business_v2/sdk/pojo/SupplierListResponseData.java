/*
 * Holds one page of suppliers with an offset and a total count; showToast starts out false.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierListResponseData implements IMTOPDataObject {
    public List<SupplierListItemData> supplierList;

    public long offset;
    public long totalCount;
    public boolean showToast = false;
}
