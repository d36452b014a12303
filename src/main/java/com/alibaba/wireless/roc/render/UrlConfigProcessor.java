/*
 * All instances share one static in-memory cache keyed by URL, which is filled whenever the
 * network returns a page. getUrlConfig may first render the cached page and then still sends a
 * request; refreshPage always requests without reading the cache. Each network answer is posted to
 * the main thread through Handler_, and onResult then chooses between rendering and the error
 * callbacks.
 */
package com.alibaba.wireless.roc.render;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.mtop.PageConfigRequest;
import com.alibaba.wireless.roc.request.mtop.PageConfigResponse;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the config of the page at a URL (mtop.ali.smartui.getpageconfig) and tells the listener, on the main
 * thread: loading, then the page to render, or no data / no network. A config loaded before for the same URL
 * renders at once when the caller allows the cache; the network answer follows.
 */
public class UrlConfigProcessor {

    private static final Map<String, PageConfigDO> memoryCache = new ConcurrentHashMap<String, PageConfigDO>();

    private final String url;
    private final Map<String, String> params;
    private final IUrlConfigRenderListener listener;

    public UrlConfigProcessor(String url, Map<String, String> params, IUrlConfigRenderListener listener) {
        // A null params map becomes an empty one, so later copies and lookups need no null check.
        // An empty url falls back to the params entry named URL.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.url = TextUtils.isEmpty(url) ? this.params.get("URL") : url;
        this.listener = listener;
    }

    private String cacheKey() {
        // A null url maps to the empty key, so all processors without a URL share one cache slot.
        return url == null ? "" : url;
    }

    public void getUrlConfig(boolean useCache) {
        listener.onLoading();
        final PageConfigDO cached = useCache ? memoryCache.get(cacheKey()) : null;
        if (cached != null) {
            listener.onLoaded();
            listener.onRenderPage(cached);
        }
        // The first argument tells onResult that a cached page is already on screen, so a failed
        // request then raises no error callback.
        request(cached != null, false);
    }

    public void refreshPage() {
        request(false, true);
    }

    private void request(final boolean rendered, final boolean refresh) {
        PageConfigRequest request = new PageConfigRequest();
        request.url = url;
        // Copying leaves the caller's map unchanged. URL is dropped because it already travels in
        // request.url, and the remaining entries are sent as one JSON object string.
        Map<String, String> others = new HashMap<String, String>(params);
        others.remove("URL");
        request.param = JSON.toJSONString(others);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(request, PageConfigResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult result) {
                // The network callback may arrive off the main thread, and posting keeps every
                // listener call on it.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result, rendered, refresh);
                    }
                });
            }

            @Override
            public void onProgress(String requestUrl, int length, int current) {
            }
        });
    }

    private void onResult(NetResult result, boolean rendered, boolean refresh) {
        PageConfigDO page = null;
        if (result != null && result.isApiSuccess() && result.getData() instanceof PageConfigResponse) {
            page = ((PageConfigResponse) result.getData()).getData();
        }
        if (page != null) {
            // Each successful answer replaces the cached page for this URL, so the next
            // getUrlConfig(true) renders it at once.
            memoryCache.put(cacheKey(), page);
            listener.onLoaded();
            // On a refresh, onRefreshPage is called before onRenderPage.
            if (refresh) {
                listener.onRefreshPage();
            }
            listener.onRenderPage(page);
        } else if (!rendered) {
            NetService netService = ServiceManager.get(NetService.class);
            if (result != null && netService.isNetWorkError(result)) {
                listener.onNoNet();
            } else {
                listener.onNoData();
            }
        }
    }
}
