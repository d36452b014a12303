package com.alibaba.wireless.windvane.intercepter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.uc.webview.export.WebView;

/**
 * Which URLs the web container hands elsewhere: app routes go to Nav, phone/sms/mail actions to the system, pages
 * on the wingweb host load over https.
 */
public class UrlConfig {

    /** wingweb host with its trailing '/', replacing "old-host/" in URLs */
    public static final String WING_WEB_ONLINE_HOST = "wingweb.m.wholesale.example/";

    private static final UrlConfig instance = new UrlConfig();

    private String wingWebHost = hostOf(WING_WEB_ONLINE_HOST);

    public static UrlConfig getInstance() {
        return instance;
    }

    /** reads the wingweb host again (given to AliWvAppMgr by the app, or the online one) */
    public void init() {
        Object host = AliWvAppMgr.getInstance().getMapping("wingweb_host");
        wingWebHost = host instanceof String && !TextUtils.isEmpty((String) host) ? hostOf((String) host) : hostOf(WING_WEB_ONLINE_HOST);
    }

    private static String hostOf(String host) {
        String h = host;
        int scheme = h.indexOf("://");
        if (scheme >= 0) {
            h = h.substring(scheme + 3);
        }
        int slash = h.indexOf('/');
        return slash >= 0 ? h.substring(0, slash) : h;
    }

    /** a plain-http page of the wingweb host */
    public boolean isProduct(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "http".equalsIgnoreCase(uri.getScheme()) && wingWebHost.equalsIgnoreCase(uri.getHost());
    }

    /** the wingweb page over https */
    public String convertUrlToWingWeb(String url) {
        if (!isProduct(url)) {
            return url;
        }
        return "https" + url.substring(url.indexOf(':'));
    }

    /** an app route (wireless1688 scheme) that Nav opens natively */
    public boolean isNative(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return "wireless1688".equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    /** phone, sms and mail links open the system's app for them; true when so handled */
    public boolean actionToUrl(Context context, WebView view, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        String action;
        if ("tel".equalsIgnoreCase(scheme)) {
            action = Intent.ACTION_DIAL;
        } else if ("sms".equalsIgnoreCase(scheme) || "smsto".equalsIgnoreCase(scheme) || "mailto".equalsIgnoreCase(scheme)) {
            action = Intent.ACTION_SENDTO;
        } else {
            return false;
        }
        Intent intent = new Intent(action, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
