/*
 * Converts each supplier-list response into the single shared ManageListPOJO and records paging
 * state for SupplierManageListActivity.
 */
package com.alibaba.wireless.microsupply.business.push.model;

import com.alibaba.wireless.microsupply.business.homepage.mtop.SupplierResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

public class ManageListModel extends MtopModelSupport {

    /**
     * Decides whether the activity posts NO_MORE_DATA or RESET after a load.
     */
    public boolean isLastPage;

    public int currentPage;

    public ManageListPOJO list = new ManageListPOJO();

    public ManageListModel(MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object source) {
        SupplierResponseData data = (SupplierResponseData) source;
        isLastPage = data.isLastPage();
        currentPage = data.currentPage;
        // The same list object is returned every time, and build replaces or extends its rows in
        // place.
        list.build(data, currentPage, isLastPage);
        return list;
    }

    @Override
    public void mergePage(Object pOldData, Object pNewData) {
        SupplierResponseData oldData = (SupplierResponseData) pOldData;
        SupplierResponseData newData = (SupplierResponseData) pNewData;

        // Appends the new page's results to the old data and keeps the newer page number; if
        // either side is null the old data stays unchanged.
        if (oldData != null && newData != null) {
            oldData.currentPage = newData.currentPage;
            oldData.resultList.addAll(newData.resultList);
        }
    }
}
