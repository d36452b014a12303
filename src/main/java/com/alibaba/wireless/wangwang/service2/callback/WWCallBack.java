package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * IM SDK callback whose steps do nothing unless overridden.
 */
public class WWCallBack implements IWxCallback {

    @Override
    public void onSuccess(Object... result) {
    }

    @Override
    public void onError(int code, String info) {
    }

    @Override
    public void onProgress(int progress) {
    }
}
