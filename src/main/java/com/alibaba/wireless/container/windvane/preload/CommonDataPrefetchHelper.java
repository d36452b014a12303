package com.alibaba.wireless.container.windvane.preload;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCache;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * The data a web page reads first, fetched as the page is asked for. The config names, for a page
 * (its host and path), the server API it reads: {"m.1688.com/page.html": {"api","v","params":{}}};
 * the page link's own query values go along. The answer is kept in the "prefetch" container cache
 * under the page's host and path.
 */
public class CommonDataPrefetchHelper {
    private static final CommonDataPrefetchHelper INSTANCE = new CommonDataPrefetchHelper();

    private JSONObject config = new JSONObject();
    private final ContainerCache cache = new ContainerCache("prefetch");

    public static CommonDataPrefetchHelper getInstance() {
        return INSTANCE;
    }

    /** replaces the config */
    public synchronized void init(JSONObject prefetchConfig) {
        config = prefetchConfig == null ? new JSONObject() : prefetchConfig;
    }

    /** fetches the page's data when the config names an API for it */
    public void prefetch(Uri uri) {
        final String page = uri.getHost() + uri.getPath();
        JSONObject api;
        synchronized (this) {
            api = config.getJSONObject(page);
        }
        if (api == null || api.getString("api") == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        JSONObject fixed = api.getJSONObject("params");
        if (fixed != null) {
            for (String key : fixed.keySet()) {
                params.put(key, String.valueOf(fixed.get(key)));
            }
        }
        if (!uri.isOpaque()) {
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(api.getString("api"));
        request.setVersion(api.getString("v") == null ? "1.0" : api.getString("v"));
        request.setDataParams(params);
        request.setData(new JSONObject(new HashMap<String, Object>(params)).toJSONString());
        new MtopBuilder(request, null).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object context) {
                MtopResponse response = event.getMtopResponse();
                if (response.isApiSuccess() && response.getBytedata() != null) {
                    cache.put(page, new String(response.getBytedata()));
                }
            }
        }).asyncRequest();
    }
}
