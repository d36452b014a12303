/*
 * Pull-to-refresh wrapper around DetailExtendedWebView. Pull-down is allowed when the recorded
 * scroll Y is 0, and pull-up when that Y has reached the recorded content height. Both values come
 * from the last over-scroll the inner web view handled. Each constructor passes
 * defaultWebChromeClient, which calls onRefreshComplete at progress 100, to setWebChromeClient.
 */
package com.alibaba.wireless.microsupply.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

public class PullToRefreshWebView extends PullToRefreshBase<DetailExtendedWebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
        // This runs after super() and after the field initializers, so defaultWebChromeClient is
        // already built here. The superclass constructor could not have used it.
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshWebView(Context context, int mode) {
        super(context, mode);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    @Override
    protected DetailExtendedWebView createRefreshableView(Context context, AttributeSet attrs) {
        DetailExtendedWebView webView;
        webView = new DetailExtendedWebView(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return mRefreshableView.getWebViewScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Example: a recorded scrollY of 1200 and height of 1200 gives true. Before any
        // over-scroll, scrollY is 0 and the height falls back to getContentHeight.
        return mRefreshableView.getWebViewScrollY() >= mRefreshableView.getContentHeight();
    }

    private final OnRefreshListener defaultOnRefreshListener = new OnRefreshListener() {


        @Override
        public void onRefresh() {
            mRefreshableView.reload();
        }
    };

    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only full progress ends the refresh, and intermediate values are ignored.
            if (newProgress == 100) {
                onRefreshComplete();
            }
        }
    };


}
