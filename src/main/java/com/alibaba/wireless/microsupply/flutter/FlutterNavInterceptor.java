package com.alibaba.wireless.microsupply.flutter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

/**
 * Links to Flutter pages: there is no Flutter runtime in this build, so every link passes on to
 * the next interceptor (its web page, where one exists).
 */
public class FlutterNavInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        return false;
    }

    @Override
    public String getKey() {
        return "flutter_nav_interceptor";
    }

    @Override
    public void setConfig(String config) {
    }
}
