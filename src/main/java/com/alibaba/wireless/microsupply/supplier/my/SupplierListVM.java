/*
 * Paging view model for the supplier list. It owns a SupplierListModel and replaces it on each
 * search. It turns records into SupplierListItemVM rows and tracks the paging offset from each
 * response. After the first page it briefly shows a top toast with the supplier count, using a
 * handler to show it and then hide it.
 */
package com.alibaba.wireless.microsupply.supplier.my;

import android.os.Handler;
import android.view.View;

import com.alibaba.wireless.microsupply.fragment.search.ISearchCallbackV2;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.supplier.my.pojo.SupplierListItemData;
import com.alibaba.wireless.microsupply.supplier.my.pojo.SupplierListResponse;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;

public class SupplierListVM extends APagingVM<SupplierListResponse, SupplierListItemData, SupplierListItemVM, SupplierListModel> implements ISearchCallbackV2 {

    private String query;

    public OBListField list = new OBListField();
    private boolean search;

    public SupplierListVM(boolean isSearch) {
        // The first model has no keywords.
        setModel(new SupplierListModel(this, null, isSearch));
        search = isSearch;
    }

    @Override
    public void search(String query) {
        // Search replaces the model with one that carries the query and search mode, then reloads.
        // Rows built after this are made with mainList false.
        this.query = query;
        this.search = true;
        setModel(new SupplierListModel(this, query, search));
        loadData();
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public void loadData(Mode mode) {
        super.loadData(mode);
    }

    @Override
    protected IPaging<SupplierListItemData, SupplierListResponse> newPaging() {
        return new IPaging<SupplierListItemData, SupplierListResponse>() {
            // The offset comes from the latest non-null response and starts at 0.
            private long offset = 0;

            @Override
            public void processData(SupplierListResponse response) {
                if (response != null) {
                    this.offset = response.getData().offset;
                }
            }

            @Override
            public void processItem(SupplierListItemData oldItem, SupplierListItemData newItem) {

            }

            @Override
            public String getLoadMorePage() {
                return String.valueOf(offset);
            }

            @Override
            public boolean endPaging() {
                // A response offset of -1 ends paging.
                return offset == -1;
            }

            @Override
            public String getRefreshPage() {
                // A refresh always asks for offset "0".
                return "0";
            }
        };
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public SupplierListItemVM item2ItemVM(SupplierListItemData itemData) {
        // Rows use the main-list layout only outside search.
        return new SupplierListItemVM(itemData, !search);
    }


    public OBField<Integer> topToastVisibility = new OBField<>(View.GONE);
    public OBField<String> topToastText = new OBField<>("");
    /**
     * The no-argument constructor ties this handler to the looper of the thread that creates the
     * view model.
     */
    Handler mHandler = new Handler() {

    };

    Runnable showToastRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The toast shows only when the total count is positive and the list has items; a
                // total of 12 gives "你有 12 家供应商". A pending dismiss is removed before reposting,
                // so each show gets a full 1500 ms. Errors such as missing data are printed, and
                // no toast is shown.
                if (getModel().getData().getData().totalCount > 0 && getModel().getData().getData().supplierList.size() > 0) {
                    topToastVisibility.set(View.VISIBLE);
                    topToastText.set(String.format("你有 %d 家供应商", getModel().getData().getData().totalCount));
                    mHandler.removeCallbacks(dismissToastRunnable);
                    mHandler.postDelayed(dismissToastRunnable, 1500);
                }
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    Runnable dismissToastRunnable = new Runnable() {
        @Override
        public void run() {
            topToastVisibility.set(View.GONE);
        }
    };

    public void onDataReceive(SupplierListResponse data) {
        // The flag is cleared so the same response cannot show the toast again. Posting defers the
        // toast to the handler.
        if (data.getData().showToast) {
            data.getData().showToast = false;
            mHandler.post(showToastRunnable);
        }
    }

    @Override
    public boolean emptyData() {
        // The list counts as empty if any link in the chain is null or the list has no items.
        return getModel().getData() == null
                || getModel().getData().getData() == null
                || getModel().getData().getData().supplierList == null
                || getModel().getData().getData().supplierList.size() == 0;
    }
}
