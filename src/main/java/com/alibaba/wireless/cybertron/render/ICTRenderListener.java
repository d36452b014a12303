package com.alibaba.wireless.cybertron.render;

import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;

/**
 * Told how rendering a dynamic page goes: its view is made, it is drawn (first time / again), or it failed.
 */
public interface ICTRenderListener {

    void onViewCreated(CTSDKInstance instance, View view);

    void onRenderSuccess(CTSDKInstance instance, int width, int height);

    void onRefreshSuccess(CTSDKInstance instance, int width, int height);

    void onException(CTSDKInstance instance, String errorCode, String errorMsg);
}
