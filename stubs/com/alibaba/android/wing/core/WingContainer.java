// Stand-in for the Wing hybrid container SDK (not served): holds the context of the Wing page now shown.
package com.alibaba.android.wing.core;

import android.content.Context;

public class WingContainer {
    public static Context mContext;

    private static final WingJSBridge sJSBridge = new WingJSBridge();

    public static WingJSBridge getJSBridge() {
        return sJSBridge;
    }
}
