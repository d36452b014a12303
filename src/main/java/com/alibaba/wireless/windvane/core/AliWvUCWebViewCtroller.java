/*
 * Stacks a full-size AliWebView with a centred ProgressBar added after it, so the bar is drawn on
 * top. Callers toggle the bar and load pages through this frame, and destroy releases the web
 * view.
 */
package com.alibaba.wireless.windvane.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.wireless.windvane.web.AliWebView;

/**
 * A page of the web container: the AliWebView with a loading indicator over it until the page reports its title.
 */
public class AliWvUCWebViewCtroller extends FrameLayout {

    private AliWebView mWebView;
    private final ProgressBar mLoadingView;

    public AliWvUCWebViewCtroller(Context context) {
        super(context);
        mWebView = new AliWebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public AliWebView getWebview() {
        return mWebView;
    }

    /** with post data the page is asked for by POST */
    public void loadUrl(String url, byte[] postData) {
        // After destroy the web view is null, so loads are ignored, as is a null url.
        if (mWebView == null || url == null) {
            return;
        }
        if (postData != null) {
            mWebView.postUrl(url, postData);
        } else {
            mWebView.loadUrl(url);
        }
    }

    public void initWebContext() {
        if (mWebView != null) {
            mWebView.initWebContext();
        }
    }

    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void destroy() {
        if (mWebView != null) {
            // The web view is removed from the frame before being destroyed. The field is then
            // cleared, so loadUrl, initWebContext and a second destroy do nothing; the progress
            // bar stays usable.
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
