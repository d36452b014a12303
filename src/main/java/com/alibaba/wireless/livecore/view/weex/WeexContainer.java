/*
 * render lazily creates one WebView, adds it to the parent, arms a 10 s timer and loads the url.
 * The first of page-finished, load error or timer reports to the listener, and the shared mDone
 * flag blocks the other two. fireGlobalEventCallback runs script in that WebView. onDestroy
 * cancels the timer, removes the WebView and destroys it, so a later render starts fresh.
 */
package com.alibaba.wireless.livecore.view.weex;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Renders a floating layer's page in a transparent WebView inside the parent. The page counts as
 * rendered when it finishes loading; a page not loaded in 10 s times out. Global events reach the
 * page as a DOM event of that name.
 */
public class WeexContainer extends AbsContainer {

    private static final long RENDER_TIMEOUT = 10000;
    /**
     * A process-wide counter; each container takes the next number at construction, the first
     * being "1".
     */
    private static int sNextId = 1;

    private final String mInstanceId = String.valueOf(sNextId++);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebView mWebView;
    /**
     * Set by whichever outcome reports first. It is reset by each render and set by onDestroy so
     * that late callbacks stay silent.
     */
    private boolean mDone;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (!mDone) {
                mDone = true;
                if (mRenderListener != null) {
                    mRenderListener.onRenderTimeOut();
                }
            }
        }
    };

    public WeexContainer(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void render(String url) {
        if (url == null) {
            if (mRenderListener != null) {
                mRenderListener.renderError("empty url");
            }
            return;
        }
        // The WebView is built only on the first render and fills the parent; later renders reuse
        // it and only load a new url.
        if (mWebView == null) {
            mWebView = new WebView(mContext);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String loaded) {
                    // onPageFinished can fire more than once for a load; the flag makes only the
                    // first report count and cancels the timer.
                    if (!mDone) {
                        mDone = true;
                        mHandler.removeCallbacks(mTimeout);
                        if (mRenderListener != null) {
                            mRenderListener.renderSuccess(view);
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (!mDone) {
                        mDone = true;
                        mHandler.removeCallbacks(mTimeout);
                        if (mRenderListener != null) {
                            mRenderListener.renderError(description);
                        }
                    }
                }
            });
            mParent.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Reset the flag, cancel any earlier timer, then arm a new one before loading. This keeps
        // a stale timer from an earlier render from timing out the new one.
        mDone = false;
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, RENDER_TIMEOUT);
        mWebView.loadUrl(url);
    }

    @Override
    public String getInstanceId() {
        return mInstanceId;
    }

    @Override
    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
        // Before the first render or after onDestroy there is no WebView, so the event is dropped;
        // a null event name is dropped too.
        if (mWebView == null || event == null) {
            return;
        }
        // For event "x" with params {a: 1}, this runs window.dispatchEvent(new CustomEvent("x",
        // {detail: {"a":1}})). A null params gives {} as the detail, and the name is quoted by
        // JSON encoding.
        String detail = params == null ? "{}" : JSON.toJSONString(params);
        mWebView.evaluateJavascript("window.dispatchEvent(new CustomEvent(" + JSON.toJSONString(event)
                + ", {detail: " + detail + "}));", null);
    }

    @Override
    public void onDestroy() {
        // Marking the render done stops any pending page callback from reaching the listener after
        // teardown.
        mHandler.removeCallbacks(mTimeout);
        mDone = true;
        if (mWebView != null) {
            mParent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
