// Stand-in for the member-centre SDK (not served): the web page that confirms a trusted device; a page that returns with a token= parameter hands the token on.
package com.taobao.android.membercenter.devicemanager;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.user.mobile.webview.WebViewActivity;

public class DeviceManagerWebViewActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String token = Uri.parse(url).getQueryParameter("token");
                if (token != null) {
                    DeviceManagerComponent.getInstance().addTrustDeviceByToken(DeviceManagerWebViewActivity.this, token);
                    return true;
                }
                return false;
            }
        });
    }
}
