/*
 * One page of the supplier list, with zero-based page counters and the rows themselves.
 */
package com.alibaba.wireless.microsupply.supplier.manage.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierResponseData implements IMTOPDataObject {
    public int currentPage;
    public int pageSize;
    public int totalCount;
    public int totalPages;
    public List<MySupplierItem> resultList;

    public boolean isLastPage() {
        // currentPage 0 with totalPages 1 is the last page; totalPages 0 also counts as last,
        // since 1 >= 0.
        return (currentPage + 1) >= totalPages;
    }
}
