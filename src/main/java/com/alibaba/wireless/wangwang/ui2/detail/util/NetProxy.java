/*
 * Starts an asynchronous network request: it looks up the NetService, wraps the input object and
 * output class in a NetRequest, adds the headers as API params when they are given, and connects
 * with the listener.
 */
package com.alibaba.wireless.wangwang.ui2.detail.util;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;

public class NetProxy {
    public static void asyncApiCall(Object inputDo, Class<?> outDoClass,
                                    NetDataListener listener, HashMap<String, String> headers) {
        NetService service = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(inputDo, outDoClass);
        if(headers != null) {
            netRequest.setApiParams(headers);
        }
        // If ServiceManager returns no NetService, nothing is sent and the listener gets no
        // callback.
        if(service != null) {
            service.asynConnect(netRequest, listener);
        }
    }

}
