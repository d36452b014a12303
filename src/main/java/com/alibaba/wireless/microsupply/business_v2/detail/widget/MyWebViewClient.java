/*
 * Routes each link opened in the page to a destination. App pages go through the router,
 * configured actions go through UrlConfig, and http, https and app-scheme URLs go back to the web
 * view. Any other scheme opens in an external app.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public class MyWebViewClient extends AliWebViewClient {

    private Context mContext;

    public MyWebViewClient(Context context){
        super(context);
        this.mContext = context;
    }

    @Override
    protected WebResourceResponse processImageWithFresco(WebView webView, String s) {
        // Returning null means this client supplies no image response itself.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView wv, String src) {
        // Every branch except the ones that delegate to the base reports the URL as handled, so
        // the web view does not load it.
        boolean result = true;
        if (TextUtils.isEmpty(src)) {
            result = super.shouldOverrideUrlLoading(wv, src);
        } else if (UrlConfig.getInstance().isNative(src)) {
            Nav.from(mContext).to(Uri.parse(src));
        } else if (UrlConfig.getInstance().actionToUrl(mContext, wv, src)) {
            // already handled by UrlConfig
        } else if (src.startsWith("http") || src.startsWith("https") || src.startsWith("microsupply1688")) {
            result = super.shouldOverrideUrlLoading(wv, src);
        } else {
            Intent i = new Intent();
            i.setAction("android.intent.action.VIEW");
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri u = Uri.parse(src);
            i.setData(u);
            // NEW_TASK allows the activity to start from a context that is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(i);
            } catch (ActivityNotFoundException e) {
                // no installed app handles this link; ignore it
            }
        }

        return result;
    }
}
