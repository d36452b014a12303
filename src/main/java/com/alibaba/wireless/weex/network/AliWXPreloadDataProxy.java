/*
 * Lets a Weex page reuse data requests that were started ahead of time instead of sending them
 * again. setPreloadPrams stores the preload descriptions and at once builds one
 * PreloadBlockRequest per entry, and each of those starts its network call in its constructor.
 * interceptRequest parses an incoming request's JSON and compares its api, v, componentId and
 * pageId with the pending preloads. The first match gets the caller's callback id and delivers its
 * result on a pool thread. That preload is then removed, so each preload answers at most one
 * request.
 */
package com.alibaba.wireless.weex.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;

import java.util.ArrayList;
import java.util.List;

public class AliWXPreloadDataProxy {
    private AliWXSDKInstance wxsdkInstance;

    public AliWXPreloadDataProxy(AliWXSDKInstance wxsdkInstance) {
        this.wxsdkInstance = wxsdkInstance;
    }

    private List<JSONObject> preloadPrams = new ArrayList<JSONObject>();

    private List<PreloadBlockRequest> blockRequests = new ArrayList<PreloadBlockRequest>();

    /**
     * The stored list is replaced, but blockRequests is never cleared, so calling this twice keeps
     * earlier unmatched preloads pending next to the new ones.
     */
    public void setPreloadPrams(List<JSONObject> prams) {
        preloadPrams = prams;
        sendPreloadRequest();
    }

    /**
     * Returns true only when a pending preload took over this request; false leaves the request
     * unhandled here.
     */
    public boolean interceptRequest(String params, String callback) {
        if (preloadPrams == null || preloadPrams.size() == 0) {
            return false;
        }
        try {
            JSONObject jsonParam = JSONObject.parseObject(params);
            String api = jsonParam.getString("api");
            String v = jsonParam.getString("v");
            // A missing v becomes empty so it can equal a preload whose v is null, which orEmpty
            // turns into empty in the comparison below.
            if (TextUtils.isEmpty(v)) {
                v = "";
            }
            String componentId = "";
            String pageId = "";
            String isPreload = "";

            JSONObject dataParam = jsonParam.getJSONObject("param");
            if (dataParam != null ){
                String componentParams = dataParam.getString("componentParams");
                JSONArray jsonArray = JSON.parseArray(componentParams);
                if (jsonArray != null && jsonArray.size() != 0) {
                    // Only the first component entry is read; any later entries play no part in
                    // matching.
                    JSONObject componentParam = (JSONObject)jsonArray.get(0);
                    if (componentParam != null) {
                        componentId = componentParam.getString("componentId");
                        if (componentId == null) {
                            componentId = "";
                        }
                        pageId = componentParam.getString("pageId");
                        if (pageId == null) {
                            pageId = "";
                        }
                        isPreload = componentParam.getString("isPreload");
                    }
                }
            }

            // Only requests whose isPreload is exactly "true" can match; for example "TRUE" or a
            // missing flag returns false.
            if (TextUtils.isEmpty(api) ||
                    TextUtils.isEmpty(isPreload)
                    || !isPreload.equals("true")) {
                return false;
            }

            if (blockRequests == null || blockRequests.size() == 0) {
                return false;
            }

            PreloadBlockRequest currentBlockRequest = null;
            for (final PreloadBlockRequest request : blockRequests) {
                // Preloads marked requestError are skipped. getData can block for up to its
                // timeout while waiting for the response, so it runs on the pool rather than on
                // the calling thread.
                if (!request.requestError && componentId.equals(orEmpty(request.componentId)) && pageId.equals(orEmpty(request.pageId)) && api.equals(request.api) && v.equals(orEmpty(request.v))) {
                    request.setCallback(callback);
                    AliThreadPool.runNow(new Runnable() {
                        public void run() {
                            request.getData();
                        }
                    }
                    );
                    currentBlockRequest = request;
                    break;
                }
            }

            if (currentBlockRequest != null) {
                // The match is removed after the loop ends, which avoids changing the list while
                // it is being iterated.
                blockRequests.remove(currentBlockRequest);
                return true;
            }

        } catch (Exception e) {
            // Any failure while parsing, such as params that are not a JSON object, is logged and
            // the request is reported as not intercepted.
            e.printStackTrace();
        }
        return false;
    }

    public void sendPreloadRequest() {
        if (preloadPrams == null || preloadPrams.size() == 0) {
            return;
        }
        for (JSONObject param : preloadPrams) {
            PreloadBlockRequest request = new PreloadBlockRequest(param, wxsdkInstance);
            blockRequests.add(request);
        }
    }

    /**
     * Turns null into empty so that a null key on a preload compares equal to an empty key on the
     * incoming request.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
