package com.alibaba.wireless.weex.network;

import anetwork.channel.Response;

/**
 * Told the answer of an HTTP request a weex page sent.
 */
public interface AliRequestListenner {

    void onSuccess(Response response);

    void onError(Response response);
}
