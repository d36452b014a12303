/*
 * Builds its whole content in the constructor: a vertical white panel holding a centred title
 * above a JavaScript-enabled WebView. The window spans the full width and half the screen height.
 * Callers set the title, load a url and then call show. On dismiss the WebView is destroyed, so
 * each instance serves one showing.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A half-screen pop-up from the bottom of the live room showing a web page under a title.
 */
public class WebViewPopWindow extends PopupWindow {

    private final Context mContext;
    private final TextView mTitle;
    private final WebView mWebView;

    public WebViewPopWindow(Context context) {
        super(context);
        mContext = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; at density 3 that is 36 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad, pad, pad);
        root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // With a height of 0 and a weight of 1, the WebView takes all the height left below the
        // title.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half the screen height in pixels, read once at construction; for example, 1920 gives
        // 960.
        setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setWebViewTitle(String title) {
        mTitle.setText(title);
    }

    public void loadUrl(String url) {
        // A null url is ignored and the page stays as it was.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    public void show() {
        // Shows only for an Activity context that is not finishing. In any other case nothing
        // happens. The window is anchored to the decor view at the bottom edge.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // The window closes first and the WebView is torn down afterwards, so the view is gone
        // from the screen before it is destroyed.
        super.dismiss();
        mWebView.destroy();
    }
}
