// Stand-in for the UC web view SDK (not served): callbacks a UC core gives besides the web view client; the system core here never calls them.
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

import java.util.HashMap;

public class UCClient {
    public void onReceivedDispatchResponse(HashMap<String, String> headers) {
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url, int type) {
        return false;
    }

    public void onFirstLayoutFinished(boolean b, String url) {
    }

    public void onFirstVisuallyNonEmptyDraw() {
    }

    public WebResourceRequest onWillSendRequest(WebResourceRequest request) {
        return request;
    }

    public boolean onWillInterceptResponse(HashMap<String, String> headers) {
        return false;
    }

    public void onWifiSafePolicy(WebView webView, IGenenalSyncResult result) {
    }

    public void onWebViewEvent(WebView webView, int type, Object o) {
    }

    public void onSaveFormDataPrompt(int type, ValueCallback<Boolean> callback) {
    }
}
