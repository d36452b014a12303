/*
 * Holds one page of supplier items along with its paging counters.
 */
package com.alibaba.wireless.microsupply.business.homepage.mtop;

import com.alibaba.wireless.microsupply.business.homepage.model.MySupplierItem;
import com.pnf.dex2jar2;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierResponseData implements IMTOPDataObject {
    public int currentPage;
    public int totalCount;
    public int pageSize;
    public int totalPages;
    public List<MySupplierItem> resultList;

    /**
     * Treats currentPage as zero-based. With totalPages 3, page 2 gives 2+1 >= 3, so it returns
     * true. A totalPages of 0 also returns true.
     */
    public boolean isLastPage() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        return currentPage + 1 >= totalPages;
    }
}
