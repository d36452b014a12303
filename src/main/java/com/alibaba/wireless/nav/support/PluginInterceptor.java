package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.ToastUtil;

/**
 * Opens the page that a plugin link carries: "wireless1688://ma.m.1688.com/plugin?url=..." goes
 * on to its url (https when it has no scheme). A plugin link without url shows that the page
 * does not exist.
 */
public class PluginInterceptor implements Interceptor {

    private static final String PLUGIN = "wireless1688://ma.m.1688.com/plugin";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (!PLUGIN.equals(uri.getScheme() + "://" + uri.getHost() + uri.getPath())) {
            return false;
        }
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(context, "打开页面不存在");
            return true;
        }
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = "https://" + url;
        }
        Navn.from(context).to(Uri.parse(url));
        return true;
    }

    @Override
    public String getKey() {
        return "plugin";
    }

    @Override
    public void setConfig(String config) {
    }
}
