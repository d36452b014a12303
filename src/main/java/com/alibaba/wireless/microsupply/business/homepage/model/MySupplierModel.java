/*
 * Mtop-backed model for the supplier list. transferData reads paging state from the response and
 * passes it to MySupplierList.build, where page 0 replaces the list and later pages append.
 * mergePage grows the held response's resultList so it stays cumulative.
 */
package com.alibaba.wireless.microsupply.business.homepage.model;

import com.alibaba.wireless.microsupply.business.homepage.mtop.SupplierResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class MySupplierModel extends MtopModelSupport {
    public int currentPage;
    public boolean isLastPage;
    public MySupplierList list = new MySupplierList();

    public MySupplierModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    /**
     * The response must be non-null, since it is cast and read at once. Its currentPage decides
     * between replacing and appending.
     */
    @Override
    public Object transferData(Object data) {
        SupplierResponseData supplierResponse = (SupplierResponseData) data;

        isLastPage = supplierResponse.isLastPage();
        currentPage = supplierResponse.currentPage;
        list.build(supplierResponse, currentPage, isLastPage);

        return list;
    }

    public boolean isNoData() {
        return list == null || list.list.get() == null || list.list.get().size() == 0;
    }

    /**
     * Positions at or beyond the list size are ignored.
     */
    public void remove(int position) {
        if (list == null || list.list.get() == null || list.list.get().size() <= position) {
            return;
        }

        list.list.remove(position);

    }

    /**
     * Copies the new page number and appends its suppliers to the current response, so later
     * builds see earlier entries first.
     */
    @Override
    public void mergePage(Object data1, Object data2) {
        SupplierResponseData nowData = (SupplierResponseData) data1;
        SupplierResponseData newData = (SupplierResponseData) data2;
        if (nowData == null || newData == null) {
            return;
        }
        nowData.currentPage = newData.currentPage;
        nowData.resultList.addAll(newData.resultList);
    }

}
