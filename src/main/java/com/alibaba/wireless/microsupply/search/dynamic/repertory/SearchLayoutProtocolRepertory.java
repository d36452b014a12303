/*
 * Layout-protocol source for search that returns no cached data and writes no prefetch cache key.
 * getMtopRequestData builds a TestSearchData whose SearchSub holds the serialized FilterManager
 * model and the scene name, while getDataFromNet and onResponse time the request and log the
 * duration from a background thread.
 */
package com.alibaba.wireless.microsupply.search.dynamic.repertory;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.microsupply.search.dynamic.data.FilterManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchLayoutProtocolRepertory extends LayoutProtocolRepertory {

    /**
     * Set when the net request is issued and cleared on response; the difference from endTime is
     * the logged consume value.
     */
    private long startTime;
    private long endTime;
    public static final int SEARCH_DATA_APOLLO_ID = 19002;

    /**
     * Left empty so no prefetch cache key is written.
     */
    @Override
    protected void setPrefetchPageCacheKey(NetRequest request, LayoutProtocolResponse layoutProtocolResponse) {
        //不需要
    }

    @Override
    protected IMTOPDataObject getMtopRequestData() {

        TestSearchData searchRequestData = new TestSearchData();
        Map<String, String> paramMap = new HashMap<>();
        // Options go in first and URL query params second, so a key present in both takes the URL
        // value.
        if (options != null && options.size() > 0) {
            paramMap.putAll(options);
        }
        Map<String, String> mapUrl = LayoutProtocolUrlParse.parse(url);
        if (mapUrl != null && mapUrl.size() > 0) {
            paramMap.putAll(mapUrl);
        }
        // A missing sceneName throws only in debug builds; in release it is logged and sceneName
        // ends up null.
        if (!paramMap.containsKey("sceneName")) {
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }
        searchRequestData.setApolloId(SEARCH_DATA_APOLLO_ID);
        SearchSub params = new SearchSub();
        // The request body is the whole filter model as JSON, not the merged param map, which only
        // supplies sceneName.
        params.request = JSONObject.toJSONString(FilterManager.getInstance().getFilterModel());
        params.sceneName = paramMap.get("sceneName");
        params.appVersion = AppUtil.getVersionName();
        params.isGray = AliSettings.TAO_SDK_DEBUG;
        searchRequestData.setParams(params);
        return searchRequestData;
    }

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest netRequest) {
        return null;
    }

    @Override
    protected void getDataFromNet(NetRequest netRequest) {
        super.getDataFromNet(netRequest);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResponse(LayoutProtocolResponse layoutProtocolResponse) {
        endTime = System.currentTimeMillis();
        // For example, a start of 1000 ms and an end of 1350 ms logs consume "350"; startTime is
        // then reset to 0.
        final long consume = endTime - startTime;
        startTime = 0;
        super.onResponse(layoutProtocolResponse);
        // Logging runs in the background after the base handling; consume is final so the runnable
        // can capture it.
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("consume", String.valueOf(consume));
                map.put("url", url);
                map.put("sceneName", "");
                UTLog.customEvent("search_get_layout", map);
            }
        });
    }
}
