/*
 * Sends links whose query carries wh_weex=true to a fixed container activity, handing it the whole
 * link as the "URL" extra. intercept returns true once it has started that activity.
 */
package com.alibaba.wireless.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;

/**
 * Opens the dynamic-page container (weex) for links that ask for it (wh_weex=true); other links
 * go on to the next interceptor.
 */
public class ContainerIntercept implements Interceptor {
    private static final String CONTAINER_ACTIVITY = "com.alibaba.wireless.roc.app.AliWeexActivity";
    private final boolean debug;

    public ContainerIntercept(boolean debug) {
        this.debug = debug;
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // Opaque links such as mailto: have no query, and Android's getQueryParameter throws on
        // them, so they are let through before the query is read.
        if (uri == null || !uri.isHierarchical() || !"true".equals(uri.getQueryParameter("wh_weex"))) {
            return false;
        }
        // Copying the incoming intent keeps its extras and flags; only the target class changes.
        Intent container = new Intent(intent);
        container.putExtra("URL", uri.toString());
        container.setClassName(context, CONTAINER_ACTIVITY);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the Application.
        if (!(context instanceof Activity)) {
            container.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(container);
        return true;
    }

    @Override
    public String getKey() {
        return "container_interceptor";
    }

    @Override
    public void setConfig(String config) {
    }
}
