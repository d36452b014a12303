package com.alibaba.mobileim.channel.event;

/**
 * Result of an asynchronous channel call. It is a base-library callback too, so channel
 * callbacks go straight to the HTTP requests and log upload of com.alibaba.wxlib.
 */
public interface IWxCallback extends com.alibaba.wxlib.util.IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
