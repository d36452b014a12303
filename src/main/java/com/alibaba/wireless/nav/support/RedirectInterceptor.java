/*
 * Turns a redirect-page url into a new navigation to the url in its target parameter, ending the
 * current one.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NTool;

/**
 * Follows redirect pages: "redirect.m.1688.com/redirect?target=..." opens its target instead.
 */
public class RedirectInterceptor implements Interceptor {

    private static final String REDIRECT_URL = "http://redirect.m.1688.com/redirect";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // The scheme is ignored here, so https links match too.
        if (!NTool.compareUrlWithOutSchema(uri.toString(), REDIRECT_URL) || !uri.isHierarchical()) {
            return false;
        }
        String target = uri.getQueryParameter("target");
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        // This starts with a fresh intent, so extras from the current intent are not carried over.
        Navn.from(context).to(Uri.parse(target));
        return true;
    }

    @Override
    public String getKey() {
        return "redirect";
    }

    @Override
    public void setConfig(String config) {
    }
}
