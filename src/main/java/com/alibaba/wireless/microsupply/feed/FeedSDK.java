/*
 * Issues the feed-related mtop requests through the inherited requestNetwork, with each method
 * building a fresh parameter map and asking for a typed response class. Errors reach the caller as
 * MVVMException. The three list methods replace a null list inside a non-null response with an
 * empty ArrayList, so callers can iterate without a null check; a null response or null data is
 * still returned as is.
 */
package com.alibaba.wireless.microsupply.feed;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.feed.home.pojo.ForwardListResponse;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListResponse;
import com.alibaba.wireless.microsupply.feed.model.FeedsPraiseResponse;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedSDK extends ASDK {

    /**
     * Returns a new instance on every call; nothing is cached here.
     */
    public static FeedSDK newInstance() {
        return new FeedSDK();
    }

    public ForwardListResponse getForwardList(long offsetId) throws MVVMException {
        Map<String, Object> params = new HashMap<>();
        params.put("offsetId", offsetId);
        // isDown is fixed at 0; only offsetId varies between calls.
        params.put("isDown", 0);
        ForwardListResponse forwardListResponse = requestNetwork("com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos", params, ForwardListResponse.class);
        if (forwardListResponse != null && forwardListResponse.getData() != null && forwardListResponse.getData().forwardList == null) {
            forwardListResponse.getData().forwardList = new ArrayList<>();
        }
        return forwardListResponse;
    }

    public ForwardListResponse searchForwardList(String keyword, long offsetTime)throws MVVMException {
        Map<String, Object> params = new HashMap<>();
        params.put("offsetTime", offsetTime);
        // Unlike in getGoodsFeeds, the keyword is put unchecked, so a null keyword goes in as a
        // null value.
        params.put("keyword", keyword);

        ForwardListResponse forwardListResponse = requestNetwork("mtop.alibaba.wireless.microsupply.forward.search", params, ForwardListResponse.class);
        if (forwardListResponse != null && forwardListResponse.getData() != null && forwardListResponse.getData().forwardList == null) {
            forwardListResponse.getData().forwardList = new ArrayList<>();
        }
        return forwardListResponse;
    }

    public GoodsTLListResponse getGoodsFeeds(String title, int[] tagIds, Integer feedType, long offset)throws MVVMException {
        Map<String, Object> params = new HashMap<>();
        // Filters are added only when set: an empty title, null tagIds, or a feedType of null or
        // -1 leave their keys out. Example: ("", null, -1, 40) sends only offset 40 and pageSize
        // 20.
        if (!TextUtils.isEmpty(title)) {
            params.put("keywords", title);
        }
        if (tagIds != null) {
            params.put("tagIds", tagIds);
        }
        if (feedType != null && feedType != -1) {
            params.put("feedType", feedType);
        }
        params.put("offset", offset);
        // Page size is fixed at 20.
        params.put("pageSize", 20);
        GoodsTLListResponse goodsTLListResponse = requestNetwork("mtop.alibaba.wireless.microsupply.home.list", params, GoodsTLListResponse.class);
        if (goodsTLListResponse != null && goodsTLListResponse.getData() != null && goodsTLListResponse.getData().feedList == null) {
            goodsTLListResponse.getData().feedList = new ArrayList<>();
        }
        return goodsTLListResponse;
    }

    /**
     * 点亮 取消点亮
     *
     */
    public MtopResponseData supplierSetStar(String supplierLoginId, String isStar )throws MVVMException {
        Map<String, Object> params = new HashMap<>();
        params.put("supplierLoginId", supplierLoginId);
        // isStar is passed through unchanged as the operate value; the raw response is returned
        // without checks.
        params.put("operate", isStar);
        MtopResponseData mtopResponseData = requestNetwork("mtop.alibaba.wireless.microsupply.supplier.setstar",
                params, MtopResponseData.class);
        return mtopResponseData;
    }

    /**
     * 点赞 取消点赞
     *
     */
    public FeedsPraiseResponse feedsPraise(String contentType, String contentId, String operate) throws MVVMException {
        Map<String, Object> params = new HashMap<>();
        params.put("contentType", contentType);
        params.put("contentId", contentId);
        // All three values are sent as given; the response is returned without a null check or
        // list filling.
        params.put("operate", operate);
        FeedsPraiseResponse response = requestNetwork("mtop.alibaba.wireless.microsupply.content.praise",
                params, FeedsPraiseResponse.class);
        return response;
    }
}
