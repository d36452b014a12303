package com.alibaba.wireless.msg.request;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Per API name, the request (MtopApi) or the listener that replaces the message center's own.
 * This app registers none, so the message center builds its own requests and listeners.
 */
public class RequestConstants {
    private static final RequestConstants instance = new RequestConstants();
    private final Map<String, MtopApi> mtopApis = new HashMap<String, MtopApi>();
    private final Map<String, NetDataListener> listeners = new HashMap<String, NetDataListener>();

    public static RequestConstants getInstance() {
        return instance;
    }

    private RequestConstants() {
    }

    public synchronized MtopApi getMtopWithKey(String apiName) {
        return mtopApis.get(apiName);
    }

    public synchronized NetDataListener getNetDataListenerWithKey(String apiName) {
        return listeners.get(apiName);
    }
}
