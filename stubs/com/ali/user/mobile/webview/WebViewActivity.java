// Stand-in for the sign-in SDK (not served): the sign-in SDK's web page screen: shows the page given as "UrlKey".
package com.ali.user.mobile.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.user.mobile.base.BaseFragmentActivity;

public class WebViewActivity extends BaseFragmentActivity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra("UrlKey");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }
}
