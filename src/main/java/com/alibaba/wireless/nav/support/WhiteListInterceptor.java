package com.alibaba.wireless.nav.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps web pages of hosts outside the white list (["host regex", ...]) out of the app: such an
 * http(s) url is handed to the system browser and the navigation ends. With no list loaded
 * every url goes on.
 */
public class WhiteListInterceptor extends SpaceXClient implements Interceptor {

    private volatile List<String> mHosts = new ArrayList<String>();

    @Override
    public String getKey() {
        return "white_list";
    }

    @Override
    protected void parseConfig(JSON config) {
        if (config instanceof JSONArray) {
            List<String> hosts = new ArrayList<String>();
            for (Object o : (JSONArray) config) {
                if (o != null) {
                    hosts.add(o.toString());
                }
            }
            mHosts = hosts;
        }
    }

    public boolean isInWhiteList(String host) {
        if (host == null) {
            return false;
        }
        for (String pattern : mHosts) {
            try {
                if (host.matches(pattern)) {
                    return true;
                }
            } catch (Exception e) {
                Log.e("WhiteListInterceptor", "bad pattern " + pattern);
            }
        }
        return false;
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        String scheme = uri.getScheme();
        if (mHosts.isEmpty() || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        if (isInWhiteList(uri.getHost())) {
            return false;
        }
        Intent browser = new Intent(Intent.ACTION_VIEW, uri);
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        if (!(context instanceof Activity)) {
            browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(browser);
        } catch (Exception e) {
            Log.e("WhiteListInterceptor", "no browser for " + uri);
        }
        return true;
    }
}
