/*
 * Gives a URL string an explicit scheme, keeping one that starts with "http", completing one that
 * starts with "//", and rejecting anything else.
 */
package com.alibaba.wireless.util;

import anet.channel.SessionCenter;
import anet.channel.strategy.StrategyCenter;

import com.alibaba.wireless.core.util.Log;

public class HttpsUtil {
    private static final String TAG = "HttpsUtil";

    /**
     * Adds a scheme to a scheme-relative url ("//..."), asking the network strategy for it
     * and falling back to "http:".
     */
    public static String fixUrlSchema(String url) {
        url = url.trim();
        String newUrl = "";
        if (url.startsWith("http")) {
            newUrl = url;
        } else if (url.startsWith("//")) {
            // The session center is initialized with the application and app key before
            // StrategyCenter is asked for the formalized URL.
            SessionCenter.getInstance();
            SessionCenter.init(AppUtil.getApplication(), AppUtil.getAppKey());
            String loadUrl = StrategyCenter.getInstance().getFormalizeUrl(url, "http");
            if (loadUrl == null) {
                newUrl = "http:" + url;
            } else {
                newUrl = loadUrl;
            }
        } else {
            // Any other input, such as a relative path, is logged and the empty string is
            // returned.
            Log.e(TAG, "invalid url format: " + url);
        }
        return newUrl;
    }
}
