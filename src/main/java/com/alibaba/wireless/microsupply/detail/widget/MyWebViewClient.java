/*
 * Decides where a URL from the web view goes, in order. Empty URLs get the default handling. URLs
 * that UrlConfig marks as native open through Nav. URLs that UrlConfig.actionToUrl handles are
 * consumed. Links starting with http or microsupply1688 load in the web view through the
 * superclass. Any other scheme is sent to the system as an ACTION_VIEW intent.
 */
package com.alibaba.wireless.microsupply.detail.widget;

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

    public MyWebViewClient(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(TextUtils.isEmpty(url)){
            return super.shouldOverrideUrlLoading(view, url);
        }
        else if(UrlConfig.getInstance().isNative(url)){
            Nav.from(mContext).to(Uri.parse(url));
            return true;
        }else if(UrlConfig.getInstance().actionToUrl(mContext,view,url)){
            return true;
        }else if(url.startsWith("http")||url.startsWith("https")||url.startsWith("microsupply1688")){
            return super.shouldOverrideUrlLoading(view, url);
        }else{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The stored Context may not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这行很重要
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no installed app handles this scheme; consume the URL
            }
            // Returns true whether or not an app handled the intent, so the web view never tries
            // to load the scheme itself.
            return true;
        }
    }

    protected WebResourceResponse processImageWithFresco(WebView arg0,
                                                         String arg1) {
        return null;
    }
}
