/*
 * Hooks the UC kernel's client callbacks for an AliWebView. Every override here forwards its
 * arguments to the UCClient implementation and returns that result, so behaviour matches the base
 * class. The overrides are the places to add per-callback logic without touching the others.
 */
package com.alibaba.wireless.windvane.web;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.IGenenalSyncResult;
import com.uc.webview.export.extension.UCClient;

import java.util.HashMap;

public class AliUCClient extends UCClient {
    private AliWebView webView;
    public AliUCClient(AliWebView aliWebView) {
        // Keeps the web view this client was created for; none of the shown overrides reads it
        // yet.
        webView = aliWebView;
    }

    @Override
    public void onReceivedDispatchResponse(HashMap<String, String> hashMap) {
        super.onReceivedDispatchResponse(hashMap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s, int i) {
        // The result decides whether the kernel skips its own navigation for URL s, so any change
        // here changes link handling for every page.
        return super.shouldOverrideUrlLoading(webView, s, i);
    }

    @Override
    public void onFirstLayoutFinished(boolean b, String s) {
        super.onFirstLayoutFinished(b, s);
    }

    @Override
    public void onFirstVisuallyNonEmptyDraw() {
        super.onFirstVisuallyNonEmptyDraw();
    }

    @Override
    public WebResourceRequest onWillSendRequest(WebResourceRequest webResourceRequest) {
        return super.onWillSendRequest(webResourceRequest);
    }

    @Override
    public boolean onWillInterceptResponse(HashMap<String, String> hashMap) {
        // A true result from this hook would replace the base class decision on the response
        // headers in the map.
        return super.onWillInterceptResponse(hashMap);
    }

    @Override
    public void onWifiSafePolicy(WebView webView, IGenenalSyncResult iGenenalSyncResult) {
        super.onWifiSafePolicy(webView, iGenenalSyncResult);
    }

    @Override
    public void onWebViewEvent(WebView webView, int i, Object o) {
        super.onWebViewEvent(webView, i, o);
    }

    @Override
    public void onSaveFormDataPrompt(int i, ValueCallback<Boolean> valueCallback) {
        super.onSaveFormDataPrompt(i, valueCallback);
    }
}
