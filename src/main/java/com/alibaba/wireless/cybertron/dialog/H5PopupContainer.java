/*
 * Loads the popup URL into a web view with a transparent background and no progress bar. A
 * finished page is reported to the render listener as a success, with the web view itself as the
 * view. A load error is reported with its description.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;

import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.uc.webview.export.WebView;

public class H5PopupContainer extends PopupContainer {

    private AliWebView mWebView;

    public H5PopupContainer(Activity activity, CTPopupWindow popupWindow) {
        super(activity, popupWindow);
        mWebView = new AliWebView(activity);
        mWebView.getCoreView().setBackgroundColor(0);
        mWebView.setForbidProgressBar(true);
        mWebView.setWebViewClient(new AliWebViewClient(activity) {
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // This can fire for each finished page load, calling renderSuccess with the same
                // web view each time.
                if (mRenderLisener != null) {
                    mRenderLisener.renderSuccess(mWebView);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                if (mRenderLisener != null) {
                    mRenderLisener.renderError(s);
                }
            }
        });
    }

    @Override
    public void renderByUrl(String url) {
        if (mWebView != null) {
            // Does nothing after destroy, since destroy clears the web view.
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void destroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public String getType() {
        return "h5";
    }
}
