/*
 * Tracker whose every callback body is empty, so reporting through it has no effect. The private
 * constructor means instances come only from newInstance, which returns a new object on each call.
 */
package com.alibaba.wireless.weex.network;

import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;

import java.util.List;
import java.util.Map;

public class NoOpNetWorkTracker implements INetworkTracker {
    public static INetworkTracker newInstance() {
        return new NoOpNetWorkTracker();
    }

    private NoOpNetWorkTracker() {

    }

    @Override
    public void preRequest(Request request) {

    }

    @Override
    public void onResponseCode(int responseCode, Map<String, List<String>> responseHeaders) {

    }

    @Override
    public void onDataReceived(NetworkEvent.ProgressEvent event) {

    }

    @Override
    public void onFinished(byte[] data) {

    }

    @Override
    public void onFailed(String reason) {

    }
}
