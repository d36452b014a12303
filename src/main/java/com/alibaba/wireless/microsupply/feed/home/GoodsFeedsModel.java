/*
 * Paging model for the goods feed. It fetches pages from FeedSDK, either by keyword or by tag and
 * feed type, and uses the server's offset as the page cursor. After each page is turned into a
 * list, its offer ids are sent to AsyncTagHelper, and the tag response is given to the callback on
 * the main thread. It also builds the configurable empty-state setting from SpaceX guide data when
 * that guide is valid at the current server time.
 */
package com.alibaba.wireless.microsupply.feed.home;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.feed.FeedSDK;
import com.alibaba.wireless.microsupply.feed.helper.HomeGoodsQueryHelper;
import com.alibaba.wireless.microsupply.feed.home.item.AGoodsFeedsItemVM;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListResponse;
import com.alibaba.wireless.microsupply.feed.spacex.HomeSpaceXHelper;
import com.alibaba.wireless.microsupply.feed.spacex.pojo.HomeSpaceXData;
import com.alibaba.wireless.microsupply.mvvm.model.APagingModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.microsupply.supplier.detail.helper.AsyncTagHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.TagResponse;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.ArrayList;
import java.util.List;

public class GoodsFeedsModel extends APagingModel<GoodsTLListResponse, GoodsTLListItemData> {

    /**
     * Each constructor sets only one query mode: keyword search leaves tagId and feedType null,
     * and tag queries leave keywords null.
     */
    private final String keywords;
    private final Integer tagId;
    private final Integer feedType;
    private OnTagsReceiverCallback mCallback;

    public GoodsFeedsModel(String keywords, OnTagsReceiverCallback callback) {
        this.tagId = null;
        this.feedType = null;
        this.keywords = keywords;
        this.mCallback = callback;
    }

    public GoodsFeedsModel(Integer tagId, Integer feedType, OnTagsReceiverCallback callback) {
        this.tagId = tagId;
        this.feedType = feedType;
        this.keywords = null;
        this.mCallback = callback;
    }

    /**
     * 是否是默认的查询
     *
     * @return
     */
    public boolean isDefQuery() {
        // A keyword model passes two nulls, so the helper's rule for null tag and feed type
        // decides the result.
        return HomeGoodsQueryHelper.isDefQuery(tagId, feedType);
    }


    @Override
    public void mergeData(APagingVM.Mode mode, GoodsTLListResponse data) {
        // offset也要更新
        if (getData().getData().feedList != null && data.getData().feedList != null) {
            getData().getData().feedList.addAll(data.getData().feedList);
        }
        getData().getData().offset = data.getData().offset;

    }

    @Override
    public List<GoodsTLListItemData> data2list(final GoodsTLListResponse data) {
        // 此处需要主动去请求个标签服务
        if (data.getData().feedList == null) {
            return new ArrayList<>();
        } else {
            // The tag request is posted, so it runs after this method has returned the list.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    getOffersTag(data.getData().feedList);
                }
            });
            return data.getData().feedList;
        }
    }

    /**
     * 获取商品的标签
     */
    private void getOffersTag(List<GoodsTLListItemData> list) {
        if (list == null) return;
        List<Long> idList = new ArrayList<>();
        for (GoodsTLListItemData data : list) {
            idList.add(Long.valueOf(data.offerId));
        }

        // An empty feed list sends no tag request.
        if (idList.size() == 0) {
            return;
        }
        AsyncTagHelper.asyncSetTag(idList, new AsyncTagHelper.TagCallBack() {
            @Override
            public void success(TagResponse data) {
                // 修改对应的数据
                modify(data);
            }

            @Override
            public void fail() {

            }
        });
    }

    private void modify(final TagResponse result) {
        if (result == null || result.getData() == null || result.getData().size() == 0) {
            return;
        }
        // The tag callback can arrive on any thread, so the result is moved to the main thread
        // before mCallback sees it. Empty results are dropped.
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

    @Override
    public GoodsTLListResponse asyncLoadData(APagingVM.Mode mode, String lastId, String offset) throws MVVMException {
        // offset作为拉取的条件
        long offsetLong = 0;
        // The offset is used only for loadMore; a refresh always starts at 0. So loadMore with
        // offset "40" asks for data from 40, while a refresh with "40" asks from 0.
        if (mode == APagingVM.Mode.loadMore && !TextUtils.isEmpty(offset)) {
            offsetLong = Long.parseLong(offset);
        }
        // 只有星级供应商的tagId才作为查询条件传入
        int[] ids = null;
        // Only the star-supplier tag is sent as an id filter. Any other tag, or no tag, sends a
        // null id array.
        if (tagId != null && tagId == AGoodsFeedsItemVM.STAR_SUPPLIER) {
            ids = new int[]{tagId};
        }
        return FeedSDK.newInstance().getGoodsFeeds(keywords, ids, feedType, offsetLong);
    }

    public interface OnTagsReceiverCallback {
        void onTagsReceive(TagResponse result);
    }

    /**
     * 空时候可以配置的参数
     */
    public static class HomeFeedsEmptySetting {
        public String imageUrl;
        public String jumpUrl;
    }

    /**
     * Returns a new setting each call, or null when there is no guide or it is not valid at the
     * server time. Callers must handle null.
     */
    public HomeFeedsEmptySetting getEmptySetting() {
        HomeSpaceXData data = HomeSpaceXHelper.getData();
        if (data != null && data.guide != null && data.guide.valid(TimeStampManager.getServerTime())) {
            HomeFeedsEmptySetting emptySetting = new HomeFeedsEmptySetting();
            emptySetting.imageUrl = data.guide.imgUrl;
            emptySetting.jumpUrl = data.guide.jumpUrl;
            return emptySetting;
        }
        return null;
    }

}
