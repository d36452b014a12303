/*
 * Callbacks for watching one network request: before it is sent, on the response code and headers,
 * on each progress event, and on completion with the body bytes or on failure with a reason.
 */
package com.alibaba.wireless.weex.network;

import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;

import java.util.List;
import java.util.Map;

public interface INetworkTracker {

    void preRequest(Request request);
    void onResponseCode(int responseCode, Map<String, List<String>> responseHeaders);
    void onDataReceived(NetworkEvent.ProgressEvent event);
    void onFinished(byte[] data);
    void onFailed(String reason);
}
