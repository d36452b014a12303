/*
 * Wraps a set of named remote API calls behind typed methods, each of which builds a parameter
 * map, hands it with an API name and a response class to the inherited requestNetwork, and returns
 * the parsed result. The list-fetching methods also replace a missing list in a returned payload
 * with an empty one, so callers can iterate without checking for null. Nothing is kept between
 * calls, and the methods can be called in any order.
 */
package com.alibaba.wireless.microsupply.business_v2.sdk;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.FeedsPraiseResponse;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.ForwardListResponse;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListResponse;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.SupplierListResponse;
import com.alibaba.wireless.microsupply.mvvm.sdk.ASDK;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SDK extends ASDK {
    /**
     * Each call creates a new instance; no instance is shared or cached.
     */
    public static SDK newInstance() {
        return new SDK();
    }

    /**
     * Pages by offset with the page size fixed at 20. Keywords are sent only when non-empty, so
     * null and "" both fetch the unfiltered list.
     */
    public SupplierListResponse getSupplierList(long offset, String keywords) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.supplier.homelist";
        Map<String, Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("pageSize", 20);
        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }
        SupplierListResponse response = requestNetwork(APIName, params, SupplierListResponse.class);
        // A null response or null data is returned unchanged; only a null supplierList inside
        // existing data becomes an empty list.
        if (response != null && response.getData() != null && response.getData().supplierList == null) {
            response.getData().supplierList = new ArrayList<>();
        }
        return response;
    }

    /**
     * Pages by an offsetId cursor rather than a numeric offset, and always sends isDown as 0.
     */
    public ForwardListResponse getForwardList(long offsetId) throws MVVMException {
        String APIName = "com.alibaba.china.microsupply.mtop.api.myForwardSupplierInfos";
        Map<String, Object> params = new HashMap<>();
        params.put("offsetId", offsetId);
        params.put("isDown", 0);
        ForwardListResponse response = requestNetwork(APIName, params, ForwardListResponse.class);
        if (response != null && response.getData() != null && response.getData().forwardList == null) {
            response.getData().forwardList = new ArrayList<>();
        }
        return response;
    }

    /**
     * Unlike the other list calls, keyword is always put in the map, even when it is null or
     * empty.
     */
    public ForwardListResponse searchForwardList(String keyword, long offsetTime) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.forward.search";
        Map<String, Object> params = new HashMap<>();
        params.put("offsetTime", offsetTime);
        params.put("keyword", keyword);
        ForwardListResponse response = requestNetwork(APIName, params, ForwardListResponse.class);
        if (response != null && response.getData() != null && response.getData().forwardList == null) {
            response.getData().forwardList = new ArrayList<>();
        }
        return response;
    }

    /**
     * Every filter is optional: an empty keyword, null tagIds or a feedType of null are left out.
     * A feedType of -1 is also omitted, so passing -1 gives the same request as passing null.
     * Offset and a page size of 20 are always sent.
     */
    public GoodsTLListResponse getGoodsFeeds(String keywords, int[] tagIds, Integer feedType, long offset) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.home.list";
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }
        if (tagIds != null) {
            params.put("tagIds", tagIds);
        }
        if (feedType != null && feedType != -1) {
            params.put("feedType", feedType);
        }
        params.put("offset", offset);
        params.put("pageSize", 20);
        GoodsTLListResponse response = requestNetwork(APIName, params, GoodsTLListResponse.class);
        if (response != null && response.getData() != null && response.getData().feedList == null) {
            response.getData().feedList = new ArrayList<>();
        }
        return response;
    }

    /**
     * Returns the generic response as parsed, with no normalization.
     */
    public MtopResponseData supplierSetStar(String supplierLoginId, String operate) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.supplier.setstar";
        Map<String, Object> params = new HashMap<>();
        params.put("supplierLoginId", supplierLoginId);
        params.put("operate", operate);
        return requestNetwork(APIName, params, MtopResponseData.class);
    }

    /**
     * Passes all three values through unchecked and returns the parsed response without changes.
     */
    public FeedsPraiseResponse feedsPraise(String contentType, String contentId, String operate) throws MVVMException {
        String APIName = "mtop.alibaba.wireless.microsupply.content.praise";
        Map<String, Object> params = new HashMap<>();
        params.put("contentType", contentType);
        params.put("contentId", contentId);
        params.put("operate", operate);
        return requestNetwork(APIName, params, FeedsPraiseResponse.class);
    }
}
