/*
 * Hands requests whose address ends in an image extension to processImageWithFresco; whatever that
 * declines, and every other request, goes to the WindVane client.
 */
package com.alibaba.wireless.windvane.web;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.alibaba.wireless.windvane.util.UriUtils;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * The web container's client: lets subclasses answer image requests
 * themselves (processImageWithFresco; null lets the web view load the image).
 */
public class AliWebViewClient extends WVUCWebViewClient {

    public AliWebViewClient(Context context) {
        super(context);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String mime = UriUtils.getMime(url, UriUtils.urlStringToSimpleUriPartIndexes(url));
        if (mime != null && mime.startsWith("image")) {
            WebResourceResponse response = processImageWithFresco(view, url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    protected WebResourceResponse processImageWithFresco(WebView view, String url) {
        // Returns null here, so unless a subclass answers, images load as usual.
        return null;
    }
}
