/*
 * Shows the bundled privacy-guide page in a WebView inside a FrameLayout, with a back button that
 * returns to that page. Taps on http or https links load in the same WebView, and the back button
 * appears shortly after. The back button reloads the bundled page and hides itself. The WebView is
 * destroyed when this view leaves the window.
 */
package com.alibaba.wireless.privacy;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.divine_common_1688.R;
import com.alibaba.wireless.util.Handler_;

public class PrivacyWebView extends FrameLayout {

    private WebView mWebView;
    private ImageView mBack;

    public PrivacyWebView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated without attaching, so it can be added at the end of this method with explicit
        // match-parent layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.privacy_webview_layout, this, false);
        mBack = view.findViewById(R.id.back);
        mWebView = view.findViewById(R.id.web_view);
        mWebView.loadUrl("file:///android_asset/privacy_guide.html");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL returns true, so links that don't start with http are not loaded at
                // all, and the others load only through the explicit loadUrl call.
                if (view != null && !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    view.loadUrl(url);
                    // The back button appears 100 ms after the load starts, posted through the
                    // shared Handler_ instance.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBack.setVisibility(VISIBLE);
                        }
                    }, 100);
                }
                return true;
            }
        });
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl("file:///android_asset/privacy_guide.html");
                mBack.setVisibility(GONE);
            }
        });
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWebView != null) {
            // After destroy the WebView can't be reused, so this view serves a single attachment.
            mWebView.destroy();
        }
    }
}
