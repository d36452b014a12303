package com.alibaba.wireless.windvane.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.windvane.AliWvApiPlugin;

/**
 * Base of the WindVane plugins that answer through JSAPIUtil. Subclasses first ask the base whether the call may
 * go on: only a plugin initialized with the page that called it handles calls.
 */
public abstract class BaseAliWvApiPlugin extends AliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return mContext != null;
    }
}
