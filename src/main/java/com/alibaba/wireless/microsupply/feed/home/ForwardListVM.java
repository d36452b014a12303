/*
 * Supplies the paged list of forwarded entries, turning each item into a dynamic-post or offer row
 * model and keeping the cursor for the next page. With a search query the cursor is the last seen
 * item's time, otherwise its id. Benefit tags that ForwardModel fetches come back through
 * onTagsReceive and are set on the matching offer rows. search swaps in a new ForwardModel bound
 * to the query and reloads.
 */
package com.alibaba.wireless.microsupply.feed.home;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.feed.home.item.AForwardItemVM;
import com.alibaba.wireless.microsupply.feed.home.item.ForwardListDynamicItemVM;
import com.alibaba.wireless.microsupply.feed.home.item.ForwardListItemVM;
import com.alibaba.wireless.microsupply.feed.home.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.feed.home.pojo.ForwardListResponse;
import com.alibaba.wireless.microsupply.fragment.search.ISearchCallbackV2;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.List;

public class ForwardListVM extends APagingVM<ForwardListResponse, ForwardListItemData, AForwardItemVM, ForwardModel> implements ForwardModel.OnReceiverCallback, ISearchCallbackV2 {

    private OBListField list = new OBListField();
    /**
     * query starts null, so the model built in the constructor loads the plain, unsearched list.
     */
    private String query = null;

    public ForwardListVM() {
        setModel(new ForwardModel(this, query));
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    protected IPaging<ForwardListItemData, ForwardListResponse> newPaging() {
        return new IPaging<ForwardListItemData, ForwardListResponse>() {

            // Cursor state lives in each paging object. isLastPage starts true, so endPaging
            // reports the end until a response with data says otherwise.
            private long itemId;
            private long time;
            private boolean isLastPage = true;

            @Override
            public void processData(ForwardListResponse groupResponse) {
                if (groupResponse != null && groupResponse.getData() != null) {
                    isLastPage = groupResponse.getData().isLastPage;
                }
            }

            @Override
            public void processItem(ForwardListItemData currentItem, ForwardListItemData nextItem) {
                // Each call with a non-null nextItem overwrites the cursor, leaving it at the last
                // such item seen.
                if (nextItem != null) {
                    itemId = nextItem.id;
                    time = nextItem.time;
                }
            }

            @Override
            public String getLoadMorePage() {
                // Example: with query "shoes" and a last time of 1500, the next page token is
                // "1500"; with no query and a last id of 42, it is "42". ForwardModel parses
                // either as the page number.
                if (!TextUtils.isEmpty(getQuery())) {
                    return time + "";
                } else {
                    return itemId + "";
                }

            }

            @Override
            public boolean endPaging() {
                return isLastPage;
            }

            @Override
            public String getRefreshPage() {
                // Refresh always starts from "0", and ForwardModel also ignores the token outside
                // load-more mode.
                return "0";
            }
        };
    }

    @Override
    public AForwardItemVM item2ItemVM(ForwardListItemData item) {

        // Only DYNAMIC and DYNAMIC_NEW give dynamic rows; every other kind, GOODS included,
        // becomes an offer row.
        if (item.forwardFeed == ForwardListItemData.DYNAMIC || item.forwardFeed == ForwardListItemData.DYNAMIC_NEW) {
            return new ForwardListDynamicItemVM(item);
        }
        return new ForwardListItemVM(item);
    }

    @Override
    public void onTagsReceive(TagResponse result) {
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            return;
        }
        if (this.list == null || this.list.get() == null) {
            return;
        }

        // This local list shadows the field. Only ForwardListItemVM rows are updated, so dynamic
        // rows never receive benefits.
        List<ViewModelPOJO> list = (List<ViewModelPOJO>) this.list.get();

        for (Object pojo : list) {
            if (!(pojo instanceof ViewModelPOJO)) {
                continue;
            }
            ViewModelPOJO model = (ViewModelPOJO) pojo;

            if (model.getPojo() == null || !(model.getPojo() instanceof ForwardListItemVM)) {
                continue;
            }

            ForwardListItemVM itemVM = (ForwardListItemVM) ((ViewModelPOJO) pojo).getPojo();
            // Rows with no entry for their offerId keep whatever benefit they already had.
            SingleOfferBenefit benefit = result.getData().get(itemVM.getData().offerId);
            if (benefit != null) {
                itemVM.setBenefit(benefit);
            }
        }
    }

    @Override
    public void search(String query) {

        this.query = query;
        // ForwardModel reads its query only at construction, so changing the field alone would not
        // change requests; a new model is needed.
        setModel(new ForwardModel(this, query));
        loadData();
    }

    @Override
    public String getQuery() {
        return this.query;
    }

    @Override
    public boolean emptyData() {
        return getModel().getData() == null || getModel().getData().getData() == null || getModel().getData().getData().forwardList == null || getModel().getData().getData().forwardList.size() == 0;
    }
}
