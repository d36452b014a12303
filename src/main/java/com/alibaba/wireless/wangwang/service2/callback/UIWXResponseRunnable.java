package com.alibaba.wireless.wangwang.service2.callback;

/**
 * Answer of an IM request handed to the screens: the result on success, the code and text on failure.
 */
public abstract class UIWXResponseRunnable<T> {

    public abstract void onSuccess(T result);

    public void onFail(int code, String msg) {
    }
}
