package com.alibaba.wireless.cybertron.datasource;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.microsupply.home.frag.HomeProtocolRequest;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Loads a page's layout protocol from the page's mtop request (getMtopRequestData): a cached protocol is given
 * first (unless a fresh one is forced), then the server's when it is valid (validateLayoutProtocol), else onFail.
 * The listener hears on the main thread.
 */
public class LayoutProtocolRepertory implements IRepertory {

    protected String url;
    protected Map<String, String> options = new HashMap<String, String>();
    protected boolean forceFresh;
    protected ILayoutProtocolListener listener;

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setOptions(Map<String, String> opts) {
        options = opts == null ? new HashMap<String, String>() : opts;
        if (url == null && options.get("URL") != null) {
            url = options.get("URL");
        }
    }

    @Override
    public void setForceFresh(boolean forceFresh) {
        this.forceFresh = forceFresh;
    }

    /**
     * The page's layout request (pages with their own layout API override it): the scene layout request, for the
     * sceneName of the options or the URL's query, with the other options and query values as its JSON param;
     * null (the request fails) when the page names no scene.
     */
    protected IMTOPDataObject getMtopRequestData() {
        Map<String, String> param = new HashMap<String, String>(options);
        param.putAll(LayoutProtocolUrlParse.parse(url));
        param.remove("URL");
        String sceneName = param.remove("sceneName");
        if (TextUtils.isEmpty(sceneName)) {
            return null;
        }
        HomeProtocolRequest request = new HomeProtocolRequest();
        request.setSceneName(sceneName);
        request.setParam(JSON.toJSONString(param));
        request.setIsGray(AliSettings.TAO_SDK_DEBUG);
        return request;
    }

    protected boolean validateLayoutProtocol(LayoutProtocolResponse response) {
        return response != null && response.getData() != null;
    }

    /** keeps a valid answer for the next load (pages with a cache override this and getDataFromCache) */
    protected void setPrefetchPageCacheKey(NetRequest request, LayoutProtocolResponse response) {
    }

    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        return null;
    }

    @Override
    public void submitRequest(ILayoutProtocolListener l) {
        listener = l;
        IMTOPDataObject data = getMtopRequestData();
        if (data == null) {
            if (listener != null) {
                listener.onRequestFail();
            }
            return;
        }
        final NetRequest request = new NetRequest(data, LayoutProtocolResponse.class);
        if (listener != null) {
            listener.onRequestStart();
        }
        if (!forceFresh) {
            LayoutProtocolDO cached = getDataFromCache(request);
            if (cached != null && listener != null) {
                listener.onRequestSuccess(cached);
            }
        }
        getDataFromNet(request);
    }

    protected void getDataFromNet(final NetRequest request) {
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult result) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        LayoutProtocolResponse response = null;
                        if (result != null && result.isApiSuccess() && result.getData() instanceof LayoutProtocolResponse) {
                            response = (LayoutProtocolResponse) result.getData();
                        }
                        if (validateLayoutProtocol(response)) {
                            setPrefetchPageCacheKey(request, response);
                            onResponse(response);
                        } else {
                            onFail();
                        }
                    }
                });
            }

            @Override
            public void onProgress(String requestUrl, int length, int current) {
            }
        });
    }

    protected void onResponse(LayoutProtocolResponse response) {
        if (listener != null) {
            listener.onRequestSuccess(response.getData());
        }
    }

    protected void onFail() {
        if (listener != null) {
            listener.onRequestFail();
        }
    }
}
