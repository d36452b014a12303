/*
 * Holds the observable rows of the supplier list and fills them from response data. Page 0
 * replaces the rows, and any other page appends only the entries not yet shown.
 */
package com.alibaba.wireless.microsupply.business.push.model;

import com.alibaba.wireless.microsupply.business.homepage.mtop.SupplierResponseData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManageListPOJO implements Serializable {
    public OBListField list = new OBListField();

    public void build(SupplierResponseData data, int currentPage, boolean isLastPage) {
        List<ViewModelPOJO> pojos = new ArrayList<>();
        int start = 0;
        if (currentPage != 0) {// page =0 是数据初始化和下拉刷新
            // Entries up to the current row count are skipped, which relies on resultList holding
            // earlier pages too, as mergePage makes it; for example, with 20 rows shown and 40
            // results, rows 20 to 39 are added.
            start = list.get().size();
        }

        if (data.resultList != null) {
            for (int i = start; i < data.resultList.size(); i++) {
                ManageListItem manageListItem = new ManageListItem(data.resultList.get(i));
                ViewModelPOJO pojo = POJOBuilder.build(manageListItem);
                pojos.add(pojo);
            }
        }
        // On page 0 a null resultList leaves pojos empty, so the list is cleared.
        if (currentPage == 0) {
            list.set(pojos);
        } else {
            list.addAll(pojos);
        }
    }
}
