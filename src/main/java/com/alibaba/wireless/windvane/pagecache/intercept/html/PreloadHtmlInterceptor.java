/*
 * Serves a main-frame page from template html kept in ResourceCache under "pha_html_" plus the
 * templateKey query parameter of the page's address. shouldInterceptHtml tells whether such html
 * exists, and shouldInterceptRequest builds the response from a fresh lookup.
 */
package com.alibaba.wireless.windvane.pagecache.intercept.html;

import android.net.Uri;

import com.alibaba.wireless.windvane.pagecache.intercept.cache.ResourceCache;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

/**
 * Answers a PHA page (its link names its template by templateKey) from the template html kept
 * ahead in the page cache.
 */
public class PreloadHtmlInterceptor {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean shouldInterceptHtml(WebResourceRequest request) {
        // Only main-frame requests; sub-resources belong to the resource interceptor.
        return request != null && request.isForMainFrame() && html(request.getUrl()) != null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String html = html(request.getUrl());
        if (html == null) {
            return null;
        }
        return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(html.getBytes(Charset.forName("UTF-8"))));
    }

    private String html(Uri uri) {
        // The address given through setUrl is used only when the request carries none.
        if (uri == null && url != null) {
            uri = Uri.parse(url);
        }
        String key = uri == null || uri.isOpaque() ? null : uri.getQueryParameter("templateKey");
        return key == null ? null : ResourceCache.getInstance().getHtml("pha_html_" + key);
    }
}
