package com.alibaba.mobileim.extra.xblink.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view the IM kit shows web pages and web-card messages in: a WebView with JavaScript
 * and DOM storage on.
 */
public class XBHybridWebView extends WebView {

    public XBHybridWebView(Context context) {
        super(context);
        init();
    }

    public XBHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XBHybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
