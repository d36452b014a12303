/*
 * Loads forward feed pages from the SDK and appends load-more pages into the first stored
 * response. After each page it starts two lookups for that page's offers: benefit tags and
 * buyer-show upload authorisation. Both results reach the OnReceiverCallback on the main thread,
 * either called directly when already on the main looper or posted through Handler_. mQuery is
 * fixed per instance and chooses between the search and plain list endpoints.
 */
package com.alibaba.wireless.microsupply.business_v2.home.forward;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowAuthResponseData;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.upload.UploadHelper;
import com.alibaba.wireless.microsupply.business_v2.sdk.SDK;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.ForwardListResponse;
import com.alibaba.wireless.microsupply.helper.tag.AsyncTagHelper;
import com.alibaba.wireless.microsupply.helper.tag.TagResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class ForwardModel extends APagingModel<ForwardListResponse, ForwardListItemData> {

    /**
     * Receiver of tag and auth results, held for the model's lifetime.
     */
    private OnReceiverCallback mCallback;
    private String mQuery;

    public ForwardModel(OnReceiverCallback callback,String query) {
        mCallback = callback;
        mQuery = query;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, ForwardListResponse received) {
        // Appends only when both lists exist; otherwise the stored list is unchanged, but
        // isLastPage is still copied. Both response bodies must be non-null here.
        if (getData().getData().forwardList != null && received.getData().forwardList != null){
            getData().getData().forwardList.addAll(received.getData().forwardList);
        }
        getData().getData().isLastPage = received.getData().isLastPage;
    }

    @Override
    public List<ForwardListItemData> data2list(final ForwardListResponse received) {
        // The lookups run from a runnable posted to Handler_ rather than inside this call.
        if (received.getData().forwardList != null){
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getOffersTag(received.getData().forwardList);
                }
            });
        }
        // A null list becomes an empty list, so callers never receive null.
        return received.getData().forwardList == null ? new ArrayList<ForwardListItemData>() : received.getData().forwardList;
    }

    @Override
    public ForwardListResponse asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        // Refresh, or load-more with an empty cursor, sends 0; any other cursor must be a decimal
        // long, or parseLong throws.
        long time = 0;
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(loadMorePage)) {
            time = Long.parseLong(loadMorePage);
        }
        if (!TextUtils.isEmpty(mQuery))
            return SDK.newInstance().searchForwardList(mQuery, time);
        else
            return SDK.newInstance().getForwardList(time);
    }

    private void getOffersTag(List<ForwardListItemData> datas) {
        List<Long> offerIds = new ArrayList<>();
        //只查询未下架 未删除的商品的标签
        for (ForwardListItemData itemData : datas) {
            if(itemData.isDelete == 0 && itemData.isDown == 0)
                offerIds.add(itemData.offerId);
        }
        // With no eligible offers, neither the tag request nor the upload-auth request is sent,
        // even when the page holds GOODS feeds.
        if (offerIds.size() != 0) {
            AsyncTagHelper.asyncSetTag(offerIds, new AsyncTagHelper.TagCallBack() {

                @Override
                public void success(final TagResponse tagResponse) {
                    modify(tagResponse);
                }

                // Failures are ignored; rows keep the prices and tags they already show.
                @Override
                public void fail() {

                }
            });
            // The auth request includes every GOODS feed, deleted or delisted ones too;
            // ForwardListItemVM disables the button for those.
            List<Long> offerIdsUpload = new ArrayList<>();
            for (ForwardListItemData itemData : datas) {
                if(itemData.forwardFeed == ForwardListItemData.GOODS)
                    offerIdsUpload.add(itemData.offerId);
            }
            UploadHelper.requestUploadAuthBuyer(offerIdsUpload, new UploadHelper.IUploadAuthCallback() {
                @Override
                public void onSuccess(BuyerShowAuthResponseData responseData) {
                    isUploadButtonShow(responseData);
                }

                @Override
                public void onFail(String code, String msg) {

                }
            });
        }
    }

    private void modify(final TagResponse result) {
        // Empty tag results are dropped instead of being forwarded.
        if (result != null && result.getData() != null && result.getData().size() != 0) {
            // Callbacks touch bound row fields, so they are delivered on the main thread: directly
            // if already there, otherwise posted.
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

    private void isUploadButtonShow(final BuyerShowAuthResponseData result) {
        // Same main-thread delivery as modify, for non-empty auth maps only.
        if (result != null && result.auths != null && result.auths.size() > 0) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mCallback.onBuyerAuthReceive(result);
            } else {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onBuyerAuthReceive(result);
                    }
                });
            }
        }

    }

    /**
     * Implemented by ForwardListVM to patch rows once the asynchronous lookups finish.
     */
    public interface OnReceiverCallback {
        void onTagsReceive(TagResponse tagResponse);
        void onBuyerAuthReceive(BuyerShowAuthResponseData authData);
    }
}
