package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * Client of an XBHybridWebView: pages open in the view itself; subclasses take over the links
 * they handle.
 */
public class HybridWebViewClient extends WebViewClient {

    protected Context mContext;

    public HybridWebViewClient(Context context) {
        mContext = context;
    }
}
