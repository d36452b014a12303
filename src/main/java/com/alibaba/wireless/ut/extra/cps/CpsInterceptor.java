package com.alibaba.wireless.ut.extra.cps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;

/**
 * Notes the CPS mark of every url the router opens: a url with an "e" query parameter stores
 * it in CpsStore. It never takes the navigation.
 */
public class CpsInterceptor implements Interceptor {

    public static final String CPS_PARAM = "e";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        if (uri != null && uri.isHierarchical()) {
            String cps = uri.getQueryParameter(CPS_PARAM);
            if (!TextUtils.isEmpty(cps)) {
                new CpsStore().setCps(cps);
            }
        }
        return false;
    }

    @Override
    public String getKey() {
        return "cps";
    }

    @Override
    public void setConfig(String config) {
    }
}
