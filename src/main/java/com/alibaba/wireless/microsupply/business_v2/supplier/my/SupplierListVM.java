/*
 * Drives a paged supplier list that can switch into keyword search. Each search rebuilds the model
 * with the new query, and the paging object turns each response's offset into the key for the next
 * page. A reset load with no query posts a HasLivingSuppliersEvent on the default EventBus. When a
 * response carries the showToast flag, onDataReceive clears it and schedules a banner through two
 * runnables on one shared Handler: the first shows the total supplier count and the second hides
 * it 1500 ms later.
 */
package com.alibaba.wireless.microsupply.business_v2.supplier.my;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.business.homepage.HasLivingSuppliersEvent;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.SupplierListItemData;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.SupplierListResponse;
import com.alibaba.wireless.microsupply.business_v2.search.Search_v2Activity;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;

import de.greenrobot.event.EventBus;

public class SupplierListVM extends APagingVM<SupplierListResponse, SupplierListItemData, SupplierListItemVM, SupplierListModel>
        implements Search_v2Activity.ISearchCallbackV2 {
    public OBListField list = new OBListField();

    public OBField<Integer> topToastVisibility = new OBField(View.GONE);

    public OBField<String> topToastText = new OBField("");

    public SupplierListVM(boolean search) {
        setModel(new SupplierListModel(this, null, search));
        this.search = search;
    }
    private String query;

    private boolean search;

    @Override
    public void search(String query) {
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
        // Only a reset of the unfiltered list posts the event; search loads and load-more calls do
        // not.
        if (TextUtils.isEmpty(query) && mode == Mode.reset) {
            EventBus.getDefault().post(new HasLivingSuppliersEvent());
        }
    }

    @Override
    protected IPaging<SupplierListItemData, SupplierListResponse> newPaging() {
        return new IPaging<SupplierListItemData, SupplierListResponse>() {

            // Shared by getLoadMorePage and endPaging; it starts at 0 and holds the offset from
            // the latest non-null response, for example 40 after a page that reported offset 40.
            private long offset = 0;

            @Override
            public void processData(SupplierListResponse supplierListResponse) {
                if (supplierListResponse != null) {
                    offset = supplierListResponse.getData().offset;
                }
            }

            @Override
            public void processItem(SupplierListItemData supplierListItemData, SupplierListItemData supplierListItemData2) {

            }

            @Override
            public String getRefreshPage() {
                // A refresh always asks for page key "0", whatever offset is stored.
                return "0";
            }

            @Override
            public String getLoadMorePage() {
                return String.valueOf(offset);
            }

            // An offset of -1 marks the last page
            @Override
            public boolean endPaging() {
                return offset == -1;
            }
        };
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public SupplierListItemVM item2ItemVM(SupplierListItemData supplierListItemData) {
        // Each item view model receives the inverse of the search flag, so the plain list and
        // search results build their items differently.
        return new SupplierListItemVM(supplierListItemData, !search);
    }

    public void onDataReceive(SupplierListResponse result) {
        // The flag is cleared on the response object, so the banner is scheduled only once for a
        // given response even if it is delivered again.
        if (result.getData().showToast) {
            result.getData().showToast = false;
            mHandler.post(showToastRunnable);
        }
    }


    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this view model.
     */
    Handler mHandler = new Handler() {

    };

    Runnable showToastRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Reads the model's current data rather than the response passed to onDataReceive.
                // For example, a total of 12 and a non-empty list produce "你有 12 家供应商". Any
                // exception is printed and swallowed, so the banner is simply left as it was.
                if (getModel().getData().getData().totalCount > 0
                        && getModel().getData().getData().supplierList.size() > 0) {
                    topToastVisibility.set(View.VISIBLE);
                    topToastText.set(String.format("你有 %d 家供应商", getModel().getData().getData().totalCount));
                    // Removing a pending hide first restarts the timer, so a second banner stays
                    // up for a full 1500 ms after it appears.
                    mHandler.removeCallbacks(dismissToastRunnable);
                    mHandler.postDelayed(dismissToastRunnable, 1500);
                }
            } catch (Throwable e) {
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


    @Override
    public boolean emptyData() {
        // The list counts as empty when any level of the response is missing or the supplier list
        // has no entries.
        return (getModel().getData() == null
                || getModel().getData().getData() == null
                || getModel().getData().getData().supplierList == null
                || getModel().getData().getData().supplierList.size() == 0);
    }
}
