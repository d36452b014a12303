package com.alibaba.wireless.windvane.pha;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

/**
 * Progressive web app (PHA) pages: they open in the ordinary web container here, so the
 * interceptor lets every link pass on.
 */
public class PhaContainerInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        return false;
    }

    @Override
    public String getKey() {
        return "pha_container_interceptor";
    }

    @Override
    public void setConfig(String config) {
    }
}
