/*
 * Loads pages of suppliers through SDK.getSupplierList and keeps one SupplierListResponse whose
 * supplierList holds all rows loaded so far. Setting, merging and resorting each rerun dataGroup,
 * which marks group header rows unless the model is in search mode. resortGroup moves starred rows
 * ahead of all others and reports the result to the view model through onDataReset. setData
 * reports through onDataReceive instead.
 */
package com.alibaba.wireless.microsupply.business_v2.supplier.my;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.business_v2.sdk.SDK;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.SupplierListItemData;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.SupplierListResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

public class SupplierListModel extends APagingModel<SupplierListResponse, SupplierListItemData> {

    /**
     * In search mode dataGroup does nothing. The keywords go to every request unchanged.
     */
    public SupplierListModel(SupplierListVM callback, String keywords, boolean search) {
        mCallback = callback;
        mKeywords = keywords;
        this.mSearch = search;
    }

    private SupplierListVM mCallback;
    private String mKeywords;
    private boolean mSearch = false;

    @Override
    public void mergeData(APagingVM.Mode mode, SupplierListResponse newData) {
        // The new page is appended only when both lists are non-null. The offset is copied from
        // the new page either way, and the whole list is regrouped but not resorted.
        if (getData().getData().supplierList != null && newData.getData().supplierList != null) {
            getData().getData().supplierList.addAll(newData.getData().supplierList);
        }
        getData().getData().offset = newData.getData().offset;
        dataGroup(getData().getData().supplierList);
    }


    @Override
    public void setData(SupplierListResponse supplierListResponse) {
        // Grouping runs on the stored response before the view model hears about it through
        // onDataReceive.
        super.setData(supplierListResponse);
        dataGroup(getData().getData().supplierList);
        mCallback.onDataReceive(supplierListResponse);
    }


    /**
     * A stable partition: starred rows first, then rows with any other tagId, each group kept in
     * its current order. totallist is grouped before it is copied back. supplierList is cleared
     * and refilled in place, so anything holding that list sees the new order.
     */
    public void resortGroup() {
        List<SupplierListItemData> starList = new ArrayList<>();
        List<SupplierListItemData> commonlist = new ArrayList<>();
        List<SupplierListItemData> totallist = new ArrayList<>();
        for (int i = 0; i < getData().getData().supplierList.size(); i++) {
            SupplierListItemData supplierListItemData = getData().getData().supplierList.get(i);
            if (supplierListItemData.tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
                starList.add(supplierListItemData);
            } else {
                commonlist.add(supplierListItemData);
            }
        }
        totallist.addAll(starList);
        totallist.addAll(commonlist);
        dataGroup(totallist);
        getData().getData().supplierList.clear();
        getData().getData().supplierList.addAll(totallist);
        mCallback.onDataReset(getData());
    }

    /**
     * Clears uiIsGroupFirst on each row, then marks header rows. Headers exist only if row 0 is
     * starred. In that case row 0 and each tagId 0 row directly after a starred row become
     * headers. Tags [S, S, 0, 0] mark rows 0 and 2, while [0, S] marks none. Null or empty lists,
     * and all lists in search mode, are left untouched.
     */
    public void dataGroup(List<SupplierListItemData> data) {
        if (data != null && data.size() != 0 && !mSearch) {
            boolean hasStarSupplier = false;
            for (int i = 0; i < data.size(); i++) {
                SupplierListItemData item = data.get(i);
                item.uiIsGroupFirst = false;
                if (i == 0 && item.tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
                    hasStarSupplier = true;
                    item.uiIsGroupFirst = true;
                } else {
                    if (hasStarSupplier && item.tagId == 0) {
                        // i - 1 is never negative here, because hasStarSupplier can only be true
                        // after row 0 has been handled.
                        if (data.get(i - 1).tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
                            item.uiIsGroupFirst = true;
                        }
                    }
                }
            }
        }

    }


    @Override
    public List<SupplierListItemData> data2list(SupplierListResponse newData) {
        // A missing list becomes a new empty list instead of null.
        return newData.getData().supplierList == null ? new ArrayList<SupplierListItemData>() : newData.getData().supplierList;
    }

    @Override
    public SupplierListResponse asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        String keyword = mKeywords;
        long offset = 0;
        // A refresh always requests offset 0. A load-more uses loadMorePage, which must parse as a
        // long when it is non-empty; an empty value gives offset 0.
        if (mode == APagingVM.Mode.loadMore) {
            if (!TextUtils.isEmpty(loadMorePage)) {
                offset = Long.parseLong(loadMorePage);
            }
        }
        SupplierListResponse supplierListResponse = SDK.newInstance().getSupplierList(offset, keyword);
        // showToast is true only for requests that start at offset 0.
        supplierListResponse.getData().showToast = offset == 0;
        return supplierListResponse;
    }
}
