/*
 * Answers a web view's sub-resource requests from ResourceCache, keyed by the request's full
 * address. Callers ask shouldInterceptCdnResource first, then shouldInterceptRequest, which looks
 * the text up again to build the response.
 */
package com.alibaba.wireless.windvane.pagecache.intercept;

import com.alibaba.wireless.windvane.pagecache.intercept.cache.ResourceCache;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

/**
 * Answers a page's sub-resources (not the page itself) that the page cache keeps under their
 * address.
 */
public class PreloadResourceInterceptor {
    private String url;

    /** the page whose resources are asked for */
    public void setUrl(String url) {
        this.url = url;
    }

    public boolean shouldInterceptCdnResource(WebResourceRequest request) {
        // Main-frame requests are left to the page interceptor; a request with no address or no
        // cached text is not taken.
        return request != null && !request.isForMainFrame() && request.getUrl() != null
                && ResourceCache.getInstance().getHtml(request.getUrl().toString()) != null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String text = ResourceCache.getInstance().getHtml(request.getUrl().toString());
        // The entry can be gone between the two calls; null lets the web view fetch the resource
        // itself.
        if (text == null) {
            return null;
        }
        String path = request.getUrl().getPath() == null ? "" : request.getUrl().getPath();
        // getPath leaves out the query, so a/b.js?v=2 still counts as script; every other ending
        // is served as text/plain.
        String mime = path.endsWith(".css") ? "text/css" : path.endsWith(".js") ? "application/javascript" : "text/plain";
        // The cached text is encoded as UTF-8, matching the charset the response declares.
        return new WebResourceResponse(mime, "UTF-8", new ByteArrayInputStream(text.getBytes(Charset.forName("UTF-8"))));
    }
}
