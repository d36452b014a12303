package com.alibaba.wireless.wangwang.service2.callback;

/**
 * Result of an IM action (e.g. adding a friend): success with its value, or fail with id, code and text.
 */
public interface WXHandlerCallBack<T> {

    void success(T t);

    void fail(String id, String code, String message);
}
