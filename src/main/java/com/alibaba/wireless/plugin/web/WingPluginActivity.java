package com.alibaba.wireless.plugin.web;

import com.alibaba.wireless.AlibabaBaseLibActivity;

/**
 * Screen of a Wing hybrid page; the page's address is its "URL" extra. The error pages close and
 * reopen it to reload the page.
 */
public class WingPluginActivity extends AlibabaBaseLibActivity {

    private android.webkit.WebView mWingView;

    /**
     * The web view showing the page; null while none is shown.
     */
    public android.webkit.WebView getWingView() {
        return mWingView;
    }
}
