package com.alibaba.wireless.wangwang.service2.callback;

/**
 * Callback of an IM setting request (e.g. cloud message state).
 */
public interface IWWCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
