/*
 * Loads supplier pages from SupplierSDK by offset and keyword. All pages are kept in one response
 * whose supplier list grows with each page. It marks group headers so that star suppliers form a
 * group ahead of the others. setData and resortGroup report back to the owning SupplierListVM
 * through onDataReceive and onDataReset. In search mode, grouping is skipped.
 */
package com.alibaba.wireless.microsupply.supplier.my;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.feed.home.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.supplier.SupplierSDK;
import com.alibaba.wireless.microsupply.supplier.my.pojo.SupplierListItemData;
import com.alibaba.wireless.microsupply.supplier.my.pojo.SupplierListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商
 */
public class SupplierListModel extends APagingModel<SupplierListResponse, SupplierListItemData> {

    private SupplierListVM mCallback;

    private String mKeywords;

    private boolean mSearch = false;

    public SupplierListModel(SupplierListVM vm, String keywords, boolean isSearch) {
        this.mCallback = vm;
        this.mKeywords = keywords;
        this.mSearch = isSearch;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, SupplierListResponse response) {
        // The new page is appended to the list held from the first response. The stored offset is
        // replaced so paging continues from the server's value. Grouping is then redone over the
        // whole list.
        if (getData().getData().supplierList != null && response.getData().supplierList != null) {
            getData().getData().supplierList.addAll(response.getData().supplierList);
        }
        getData().getData().offset = response.getData().offset;
        dataGroup(getData().getData().supplierList);
    }

    @Override
    public void setData(SupplierListResponse data) {
        // The parent stores the response first, so getData() below already returns it. Grouping
        // runs before the view model checks the toast flag.
        super.setData(data);
        dataGroup(getData().getData().supplierList);
        mCallback.onDataReceive(data);
    }

    /**
     * Moves star suppliers to the front while keeping their order, so [A normal, B star, C normal]
     * becomes [B, A, C]. The same objects are copied back into the list, so the header flags set
     * on newList stay on them.
     */
    public void resortGroup() {
        List<SupplierListItemData> specialList = new ArrayList<>();
        List<SupplierListItemData> normalList = new ArrayList<>();
        List<SupplierListItemData> newList = new ArrayList<>();
        for (int i = 0; i < getData().getData().supplierList.size(); i++) {
            SupplierListItemData itemData = getData().getData().supplierList.get(i);
            if (itemData.tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
                specialList.add(itemData);
            } else {
                normalList.add(itemData);
            }
        }
        newList.addAll(specialList);
        newList.addAll(normalList);
        dataGroup(newList);
        getData().getData().supplierList.clear();
        getData().getData().supplierList.addAll(newList);
        mCallback.onDataReset(getData());
    }

    public void dataGroup(List<SupplierListItemData> list) {
        // Returns early on a null or empty list or in search mode, which leaves any existing flags
        // unchanged.
        if (list == null || list.size() == 0 || mSearch) {
            return;
        }
        boolean hasSpecial = false;
        for (int i = 0; i < list.size(); i++) {
            SupplierListItemData itemData = list.get(i);
            // Each flag is cleared first, so a header mark from an earlier order does not survive
            // a reorder.
            itemData.uiIsGroupFirst = false;
            // The star group gets a header only when the list starts with a star supplier. The
            // next header goes on an item with tagId 0 that directly follows a star supplier. Tags
            // [STAR, STAR, 0, 0] give headers at indexes 0 and 2. A list that starts with tag 0
            // gets no headers.
            if (i == 0 && itemData.tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
                itemData.uiIsGroupFirst = true;
                hasSpecial = true;
            } else if (hasSpecial && itemData.tagId == 0 && list.get(i - 1).tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
                itemData.uiIsGroupFirst = true;
            }
        }
    }

    @Override
    public List<SupplierListItemData> data2list(SupplierListResponse response) {
        // A null supplier list becomes an empty list, so the page adds no items.
        if (response.getData().supplierList == null) {
            return new ArrayList<>();
        }
        return response.getData().supplierList;
    }

    @Override
    public SupplierListResponse asyncLoadData(APagingVM.Mode mode, String action, String lastKey) throws MVVMException {
        // A refresh, or a load more with an empty key, starts at offset 0. Otherwise the key must
        // parse as a long, or Long.parseLong throws.
        long offset = 0;
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(lastKey)) {
            offset = Long.parseLong(lastKey);
        }
        SupplierListResponse response = SupplierSDK.getInstance().getSupplierList(
                offset, mKeywords);
        // Only the first page asks for the count toast.
        response.getData().showToast = offset == 0;
        return response;
    }
}
