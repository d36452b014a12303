/*
 * Keeps the observable supplier list in step with paged responses. It tracks how many entries of
 * the cumulative resultList have already been turned into rows, so each page appends only the new
 * ones.
 */
package com.alibaba.wireless.microsupply.business.homepage.model;

import com.alibaba.wireless.microsupply.business.homepage.mtop.SupplierResponseData;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class MySupplierList {
    public OBListField list = new OBListField();

    /**
     * Count of resultList entries already wrapped; a page 0 build resets it to 0.
     */
    private int loadedCount = 0;

    /**
     * data must be non-null. Page 0 replaces the list, and later pages append only entries past
     * those already loaded, so resultList must be cumulative.
     */
    public void build(SupplierResponseData data, int page, boolean isLastPage) {
        List<ViewModelPOJO> itemList = new ArrayList<>();
        int size = 0;
        if (page != 0) {
            size = loadedCount;
        }
        loadedCount = size;

        if (data.resultList != null) {
            for (int i = size; i < data.resultList.size(); ++i) {

                MySupplierItem item = data.resultList.get(i);
                item.isLastItem = false;
                // Only the final entry of the final page is flagged; every other entry built here
                // is cleared first.
                if (i == data.resultList.size() - 1) {
                    if (isLastPage) {
                        item.isLastItem = true;
                    }
                }
                itemList.add(POJOBuilder.build(item));
            }
            // Example: page 0 with 20 results sets the count to 20, then page 1 with 35 cumulative
            // results appends entries 20 to 34 and sets 35. Taking the max keeps the count from
            // shrinking if a shorter list comes back.
            loadedCount = Math.max(size, data.resultList.size());
        }

        if (page == 0) {
            list.set(itemList);
        } else {
            list.addAll(itemList);
        }
    }
}
