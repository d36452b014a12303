/*
 * Serves a pop view page's requests from preloaded content where possible, and closes the pop view
 * when loading fails with error code 402. shouldInterceptRequest tries three sources in order: the
 * preloaded HTML interceptor, then the parent client, then the preloaded CDN resource interceptor.
 * It returns the first response that is not null. setMainFrameUrl must be called before the page
 * loads so both interceptors know which page they serve.
 */
package com.alibaba.wireless.popview.view.h5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.alibaba.wireless.windvane.pagecache.intercept.PreloadResourceInterceptor;
import com.alibaba.wireless.windvane.pagecache.intercept.html.PreloadHtmlInterceptor;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public class InteractionWebViewClient extends WVUCWebViewClient {
    private PreloadResourceInterceptor mPreloadResourceInterceptor;
    private PreloadHtmlInterceptor mPreloadHtmlInterceptor;

    public InteractionWebViewClient(Context context) {
        super(context);
        // Both interceptors are created here, so setMainFrameUrl and shouldInterceptRequest never
        // meet a null interceptor.
        initIntercept();
    }

    private void initIntercept() {
        mPreloadResourceInterceptor = new PreloadResourceInterceptor();
        mPreloadHtmlInterceptor = new PreloadHtmlInterceptor();
    }

    public void setMainFrameUrl(String url) {
        mPreloadResourceInterceptor.setUrl(url);
        mPreloadHtmlInterceptor.setUrl(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The HTML interceptor is asked first, but only for requests it accepts as HTML; a null
        // response falls through to the other sources.
        if (mPreloadHtmlInterceptor.shouldInterceptHtml(webResourceRequest)) {
            WebResourceResponse webResourceResponse = mPreloadHtmlInterceptor.shouldInterceptRequest(webView, webResourceRequest);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
        }

        // The CDN interceptor is tried only when the parent client has no response for the
        // request.
        WebResourceResponse browserResponse = super.shouldInterceptRequest(webView, webResourceRequest);
        if (browserResponse != null) {
            return browserResponse;
        } else {
            if (mPreloadResourceInterceptor.shouldInterceptCdnResource(webResourceRequest)) {
                WebResourceResponse cdnResourceResponse = mPreloadResourceInterceptor.shouldInterceptRequest(webView,
                        webResourceRequest);
                if (cdnResourceResponse != null) {
                    return cdnResourceResponse;
                }
            }
        }
        // A null result lets the web view fetch the request from the network as usual.
        return null;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // The parent handles every error first; only code 402 on an InteractionWebView closes the
        // pop view, and other web views are left alone.
        if (errorCode == 402 && webView instanceof InteractionWebView) {
            ((InteractionWebView)webView).close();
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // This overload receives the error as an object that may be null, so it is checked before
        // its code is read; 402 then closes the view as in the overload above.
        if (webResourceError != null && webResourceError.getErrorCode() == 402 && webView instanceof InteractionWebView) {
            ((InteractionWebView)webView).close();
        }
    }
}
