/*
 * Holds the observable list of bindable supplier rows and fills it from a response. Page 0
 * replaces the whole list. Later pages append only the entries past those already shown, so
 * resultList is treated as cumulative across pages.
 */
package com.alibaba.wireless.microsupply.supplier.manage.model;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManageListPOJO implements Serializable {

    public OBListField list = new OBListField();

    public void build(SupplierResponseData pResponseData, int currentPage, boolean isLastpage) {
        List supplierList = new ArrayList<>();
        int index = 0;
        // Example: 20 rows are shown and the merged resultList has 40, so i runs from 20 to 39 and
        // 20 new rows are appended; if resultList is not longer than the shown list, nothing is
        // added.
        if (currentPage != 0) {
            index = list.get().size();
        }
        // A null resultList yields an empty batch, which clears the list on page 0 and appends
        // nothing otherwise.
        if (pResponseData.resultList != null) {
            for (int i = index; i < pResponseData.resultList.size(); i++) {
                ManageListItem valuePOJO = new ManageListItem(pResponseData.resultList.get(i));
                supplierList.add(POJOBuilder.build(valuePOJO));
            }
        }

        if (currentPage == 0) {
            list.set(supplierList);
        } else {
            list.addAll(supplierList);
        }
    }


}
