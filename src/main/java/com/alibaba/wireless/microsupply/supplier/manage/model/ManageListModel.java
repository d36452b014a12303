/*
 * Model for the paged supplier-list request. transferData reads the page number and last-page flag
 * from each response and hands them, with the response, to one long-lived ManageListPOJO. It
 * returns that same instance every time. mergePage folds a newly fetched page into the accumulated
 * response.
 */
package com.alibaba.wireless.microsupply.supplier.manage.model;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class ManageListModel extends MtopModelSupport {

public int currentPage;
    public boolean isLastPage;
    public ManageListPOJO list = new ManageListPOJO();

    public ManageListModel(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    public Object transferData(Object o) {
        SupplierResponseData mSupplierData = (SupplierResponseData) o;
        // Pages are zero-based, for example currentPage 2 with totalPages 3 gives 3 >= 3, so this
        // is the last page.
        isLastPage = mSupplierData.isLastPage();
        currentPage = mSupplierData.currentPage;
        list.build(mSupplierData, currentPage, isLastPage);
        return list;
    }

    @Override
    public void mergePage(Object target, Object source) {
        SupplierResponseData from = (SupplierResponseData) source;
        SupplierResponseData to = (SupplierResponseData) target;
        if (to != null && from != null) {
            to.currentPage = from.currentPage;
            // The target's resultList grows page by page; ManageListPOJO.build skips the entries
            // it already shows, so it expects this cumulative list.
            to.resultList.addAll(from.resultList);
        }
    }
}
