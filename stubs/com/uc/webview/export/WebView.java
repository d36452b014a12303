// Stand-in for the UC web view SDK (not served): a FrameLayout that hands everything on to a system android.webkit.WebView (its core view).
package com.uc.webview.export;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.uc.webview.export.extension.UCExtension;

public class WebView extends FrameLayout {
    /** core types: 1 and 3 are UC cores, 2 the system web view (the only one here) */
    public static final int CORE_TYPE_ANDROID = 2;

    private final CoreView mCore;
    private WebViewClient mClient;
    private WebChromeClient mChromeClient;
    private WebSettings mSettings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCore = new CoreView(context);
        addView(mCore, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // JavaScript starts enabled in this stub, unlike the system WebView, whose JavaScript
        // starts disabled until a caller turns it on.
        mCore.getSettings().setJavaScriptEnabled(true);
        mCore.setWebViewClient(new ClientAdapter());
        mCore.setWebChromeClient(new ChromeAdapter());
    }

    public static void enableSlowWholeDocumentDraw() {
        android.webkit.WebView.enableSlowWholeDocumentDraw();
    }

    public android.webkit.WebView getCoreView() {
        return mCore;
    }

    public int getCoreType() {
        return CORE_TYPE_ANDROID;
    }

    /** UC extensions exist only with a UC core */
    public UCExtension getUCExtension() {
        return null;
    }

    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(mCore.getSettings());
        }
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
    }

    public void setDownloadListener(final DownloadListener listener) {
        mCore.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void loadUrl(String url) { mCore.loadUrl(url); }
    public void postUrl(String url, byte[] postData) { mCore.postUrl(url, postData); }
    public void reload() { mCore.reload(); }
    public void stopLoading() { mCore.stopLoading(); }
    public boolean canGoBack() { return mCore.canGoBack(); }
    public void goBack() { mCore.goBack(); }
    public String getUrl() { return mCore.getUrl(); }
    public int getContentHeight() { return mCore.getContentHeight(); }
    public void onPause() { mCore.onPause(); }
    public void onResume() { mCore.onResume(); }
    public void resumeTimers() { mCore.resumeTimers(); }
    public void clearCache(boolean includeDiskFiles) { mCore.clearCache(includeDiskFiles); }
    public void clearHistory() { mCore.clearHistory(); }
    @SuppressWarnings("deprecation")
    public Picture capturePicture() { return mCore.capturePicture(); }
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) { mCore.addJavascriptInterface(object, name); }
    public void removeJavascriptInterface(String name) { mCore.removeJavascriptInterface(name); }
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) { mCore.evaluateJavascript(script, resultCallback); }

    public void destroy() {
        removeView(mCore);
        mCore.destroy();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mCore.setBackgroundColor(color);
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(mCore.copyBackForwardList());
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult r = mCore.getHitTestResult();
        return r == null ? null : new HitTestResult(r.getType(), r.getExtra());
    }

    /** the core view's over-scroll passes through here so that subclasses can watch it */
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return mCore.superOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = 0;
        public static final int PHONE_TYPE = 2;
        public static final int GEO_TYPE = 3;
        public static final int EMAIL_TYPE = 4;
        public static final int EDIT_TEXT_TYPE = 9;

        private final int type;
        private final String extra;

        HitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() { return type; }

        public String getExtra() { return extra; }
    }

    private class CoreView extends android.webkit.WebView {
        CoreView(Context context) {
            super(context);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                  int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest r) {
        return new WebResourceRequest() {
            public android.net.Uri getUrl() { return r.getUrl(); }
            public boolean isForMainFrame() { return r.isForMainFrame(); }
        };
    }

    /**
     * Only the callbacks overridden here reach the WebViewClient given to setWebViewClient. Every
     * other system callback keeps the system default, and the client set through setWebViewClient
     * never hears of it.
     */
    private class ClientAdapter extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return mClient != null && mClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (mClient != null) mClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (mClient != null) mClient.onPageFinished(WebView.this, url);
        }

        /**
         * The system web view calls this request-based form only from Android 6.0 (API 23). This
         * adapter does not override the older four-argument form, so on earlier devices a load
         * error never reaches the client.
         */
        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
            if (mClient != null) mClient.onReceivedError(WebView.this, wrap(request), new WebResourceError(error.getErrorCode(), error.getDescription()));
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            WebResourceResponse r = mClient == null ? null : mClient.shouldInterceptRequest(WebView.this, wrap(request));
            return r == null ? null : r.toSystem();
        }
    }

    private class ChromeAdapter extends android.webkit.WebChromeClient {
        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (mChromeClient != null) mChromeClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (mChromeClient != null) mChromeClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mChromeClient != null && mChromeClient.onConsoleMessage(consoleMessage);
        }
    }
}
