package com.alibaba.wireless.wangwang.ui2.talking.callback;

/**
 * Steps of a chat action told to the screen (start, success with its result, failure with code and text).
 */
public interface WWUICallback {

    void onStart(Object start);

    void onSuccess(Object success);

    void onFail(Object fail, int code, String error);
}
