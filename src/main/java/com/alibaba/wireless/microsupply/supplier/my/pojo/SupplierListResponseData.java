/*
 * Payload of one supplier list page: the suppliers, a paging offset, a total count and a showToast
 * flag that defaults to false.
 */
package com.alibaba.wireless.microsupply.supplier.my.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierListResponseData implements IMTOPDataObject {

    public boolean showToast = false;
    public long offset;
    public List<SupplierListItemData> supplierList;
    public long totalCount;

}
