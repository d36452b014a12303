/*
 * Loads pages of goods feed items for a home tab, either by tag and feed type or by keyword, and
 * appends each load-more page to the first response. asyncLoadData turns the paging mode and the
 * load-more token into a numeric offset for the SDK call. data2list returns a page's items and
 * posts a task that gathers their offer ids and asks for their tags. Tag results reach the
 * OnTagsReceiverCallback on the main thread. getEmptySetting supplies an image and a jump link for
 * an empty feed while the home guide data is valid.
 */
package com.alibaba.wireless.microsupply.business_v2.home.feeds;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.home.HomeGoodsQueryHelper;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.business_v2.sdk.SDK;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListResponse;
import com.alibaba.wireless.microsupply.helper.tag.AsyncTagHelper;
import com.alibaba.wireless.microsupply.helper.tag.TagResponse;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.spacex.home.HomeSpaceXHelper;
import com.alibaba.wireless.microsupply.spacex.home.pojo.HomeSpaceXData;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.ArrayList;
import java.util.List;

public class GoodsFeedsModel extends APagingModel<GoodsTLListResponse, GoodsTLListItemData> {
    /**
     * The two constructors fill one query kind each: tag models keep keywords null, and keyword
     * models keep tagId and feedType null.
     */
    private final Integer tagId;
    private final Integer feedType;
    private final String keywords;

    private OnTagsReceiverCallback mCallback;

    public interface OnTagsReceiverCallback {
        void onTagsReceive(TagResponse result);
    }

    public boolean isDefQuery() {
        return HomeGoodsQueryHelper.isDefQuery(tagId, feedType);
    }

    @Override
    public void mergeData(APagingVM.Mode mode, GoodsTLListResponse newData) {
        // Items are appended only when both lists exist, so a null list on either side leaves the
        // held items unchanged. The offset is still taken from the new page, so the next load
        // continues past it.
        if (getData().getData().feedList != null && newData.getData().feedList != null) {
            getData().getData().feedList.addAll(newData.getData().feedList);
        }
        getData().getData().offset = newData.getData().offset;
    }

    @Override
    public List<GoodsTLListItemData> data2list(final GoodsTLListResponse newData) {
        // A page without a feed list yields an empty list and starts no tag request.
        if (newData.getData().feedList == null) {
            return new ArrayList<GoodsTLListItemData>();
        } else {
            // Tags for the loaded offers are fetched asynchronously
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getOffersTag(newData.getData().feedList);
                }
            });
            // The returned list is the response's own feedList, which mergeData may later append
            // to.
            return newData.getData().feedList;
        }
    }

    private void getOffersTag(List<GoodsTLListItemData> feedList) {
        if (feedList != null) {
            List<Long> offerIds = new ArrayList<>();
            for (GoodsTLListItemData item : feedList) {
                offerIds.add(Long.valueOf(item.offerId));
            }
            // An empty page sends no tag request.
            if (offerIds.size() != 0) {
                AsyncTagHelper.asyncSetTag(offerIds, new AsyncTagHelper.TagCallBack() {
                    @Override
                    public void success(TagResponse result) {
                        modify(result);
                    }

                    // A failed tag request is ignored, so the callback is simply not called.
                    @Override
                    public void fail() {
                    }
                });
            }
        }
    }

    private void modify(TagResponse result) {
        if (result != null) {
            // Only a non-null, non-empty tag result reaches the callback.
            if (result.getData() != null && result.getData().size() != 0) {
                // The callback is always delivered on the main thread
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
    }

    public GoodsFeedsModel(Integer tagId, Integer feedTypes, OnTagsReceiverCallback callback) {
        this.tagId = tagId;
        this.feedType = feedTypes;
        this.keywords = null;
        this.mCallback = callback;
    }

    public GoodsFeedsModel(String keywords, OnTagsReceiverCallback callback) {
        this.tagId = null;
        this.feedType = null;
        this.keywords = keywords;
        this.mCallback = callback;
    }

    @Override
    public GoodsTLListResponse asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException {
        long offset = 0;
        // Refresh always starts at offset 0. Load-more parses its token, so "40" gives offset 40.
        // An empty token also gives 0, and a non-numeric token makes parseLong throw.
        if (mode == APagingVM.Mode.loadMore) {
            if (!TextUtils.isEmpty(loadMorePage)) {
                offset = Long.parseLong(loadMorePage);
            }
        }

        int[] tagIds = null;
        // Only the STAR_SUPPLIER tag becomes a tag filter. Any other or null tagId sends null
        // tagIds, which leaves the query to feedType and keywords.
        if (this.tagId != null && this.tagId.intValue() == AGoodsFeedsItemVM.STAR_SUPPLIER) {
            tagIds = new int[1];
            tagIds[0] = tagId.intValue();
        }

        return SDK.newInstance().getGoodsFeeds(this.keywords, tagIds, this.feedType, offset);
    }

    public static class HomeFeedsEmptySetting {
        public String imageUrl;
        public String jumpUrl;
    }

    public HomeFeedsEmptySetting getEmptySetting() {
        HomeFeedsEmptySetting emptySetting = null;
        HomeSpaceXData data = HomeSpaceXHelper.getData();
        // The guide counts only when valid at server time; otherwise the method returns null and
        // no empty-state link is shown.
        if (data != null && data.guide != null && data.guide.valid(TimeStampManager.getServerTime())) {
            emptySetting = new HomeFeedsEmptySetting();
            emptySetting.imageUrl = data.guide.imgUrl;
            emptySetting.jumpUrl = data.guide.jumpUrl;
        }
        return emptySetting;
    }

}
