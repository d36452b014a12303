/*
 * Adapts one AliWebView to AliWvContext. It reads the context from the web view on each call and
 * passes Activity results straight back to it.
 */
package com.alibaba.wireless.windvane.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.windvane.web.AliWebView;

/**
 * The context of one AliWebView; results of Activities that its plugins started go back to them.
 */
public class AliWvControl implements AliWvContext {

    private final AliWebView mWebView;

    public AliWvControl(AliWebView webView) {
        mWebView = webView;
    }

    @Override
    public Context getBaseContext() {
        return mWebView.getWebViewContext();
    }

    @Override
    public Activity getActivity() {
        Context context = getBaseContext();
        // Null when the web view was built on a non-Activity context, such as the application.
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public AliWebView getBaseWebview() {
        return mWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebView.onActivityResult(requestCode, resultCode, data);
    }
}
