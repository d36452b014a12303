package com.alibaba.wireless.weex;

/**
 * Gets the data a weex page hands back when it calls one of the app's modules.
 */
public interface WXJsCallback {

    void onJsCallback(Object data);
}
