/*
 * Fetches pages of the forward list from FeedSDK, using the search endpoint when the model was
 * built with a non-empty query, and appends each new page to the stored response. After a page is
 * turned into list items, a tag lookup for its live offers is posted through Handler_. Non-empty
 * results reach the view model's onTagsReceive, called directly when already on the main looper
 * and otherwise posted through Handler_.
 */
package com.alibaba.wireless.microsupply.feed.home;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.feed.FeedSDK;
import com.alibaba.wireless.microsupply.feed.home.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.feed.home.pojo.ForwardListResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.supplier.detail.helper.AsyncTagHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class ForwardModel extends APagingModel<ForwardListResponse, ForwardListItemData> {

    public static interface OnReceiverCallback {

        void onTagsReceive(TagResponse result);
    }

    private OnReceiverCallback mCallback;
    private String mQuery;

    public ForwardModel(OnReceiverCallback callback, String query) {
        this.mCallback = callback;
        this.mQuery = query;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, final ForwardListResponse newData) {
        // Items are appended only when both lists exist, but isLastPage is always taken from the
        // new page; mode is not consulted.
        if (getData().getData().forwardList != null && newData.getData().forwardList != null) {
            getData().getData().forwardList.addAll(newData.getData().forwardList);
        }
        getData().getData().isLastPage = newData.getData().isLastPage;
    }

    @Override
    public List<ForwardListItemData> data2list(final ForwardListResponse newData) {

        // The tag lookup is posted, so it runs after this call returns, and it works on the same
        // list object that is returned.
        if (newData.getData().forwardList != null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getOffersTag(newData.getData().forwardList);
                }
            });
            return newData.getData().forwardList;
        } else {
            return new ArrayList<>();
        }

    }

    @Override
    public ForwardListResponse asyncLoadData(APagingVM.Mode mode, String query, String pageToken) throws MVVMException {

        long page = 0;
        // Refresh, or an empty token, reads page 0. Load-more parses the token, so a token of
        // "1500" requests page 1500 and a non-numeric token throws NumberFormatException.
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(pageToken)) {
            page = Long.parseLong(pageToken);
        }
        // The query argument is not used; the endpoint depends on the query given to the
        // constructor.
        if (!TextUtils.isEmpty(mQuery)) {
            return FeedSDK.newInstance().searchForwardList(mQuery, page);
        } else {
            return FeedSDK.newInstance().getForwardList(page);
        }

    }

    private void getOffersTag(List<ForwardListItemData> recoOffer) {
        List<Long> offerIds = new ArrayList<>();
        for (ForwardListItemData item : recoOffer) {
            // Only offers with isDelete and isDown both 0 are tagged, and a page with none of them
            // sends no request.
            if (item.isDelete == 0 && item.isDown == 0) {
                offerIds.add(item.offerId);
            }
        }
        if (offerIds.size() == 0) {
            return;
        }

        AsyncTagHelper.asyncSetTag(offerIds, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(final TagResponse result) {
                modify(result);
            }

            @Override
            public void fail() {

            }
        });

        List<Long> goodsOfferIds = new ArrayList<>();
        for (ForwardListItemData item : recoOffer) {
            if (item.forwardFeed == ForwardListItemData.GOODS) {
                goodsOfferIds.add(item.offerId);
            }
        }
    }

    private void modify(final TagResponse result) {
        // Null or empty tag results never reach the callback.
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mCallback.onTagsReceive(result);
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onTagsReceive(result);
                }
            });
        }
    }

}
