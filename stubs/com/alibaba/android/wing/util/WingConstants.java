// Stand-in for the Wing hybrid container SDK (not served): the intent action that opens a web page.
package com.alibaba.android.wing.util;

public class WingConstants {
    public static final String ACTION_WEBVIEW = "android.alibaba.action.web.activity";
}
