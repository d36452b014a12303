/*
 * Matches chat links by exact host. It reads the site and client ids from the query in either
 * letter case, joins them into the peer id and asks the IWW service to open that conversation.
 * Returning false leaves the link to the rest of navigation.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

/**
 * The chat links the app builds (WXHelper: http://wangwang.m.1688.com/index.htm?siteID=..&clientID=..)
 * open the conversation in the chat module, as the old WWFilter does for its action; other links
 * pass on.
 */
public class IMInterceptor implements Interceptor {
    private static final String WW_HOST = "wangwang.m.1688.com";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // Opaque URIs are rejected first because Uri.getQueryParameter throws on them.
        if (uri == null || !uri.isHierarchical() || !WW_HOST.equals(uri.getHost())) {
            return false;
        }
        String siteID = uri.getQueryParameter("siteID");
        String clientID = uri.getQueryParameter("clientID");
        // Each camel-case parameter is tried before its lowercase form, separately, so the two ids
        // may come in different cases.
        if (TextUtils.isEmpty(siteID)) {
            siteID = uri.getQueryParameter("siteid");
        }
        if (TextUtils.isEmpty(clientID)) {
            clientID = uri.getQueryParameter("clientid");
        }
        IWW iww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
        // Without both ids, or without the chat service, the link is not consumed.
        if (TextUtils.isEmpty(siteID) || TextUtils.isEmpty(clientID) || iww == null) {
            return false;
        }
        // The peer id is the plain concatenation: siteID "abc" with clientID "xyz" becomes
        // "abcxyz".
        iww.startWWPage(context, siteID + clientID, IWW.TO_WX_TALKING_ACTIVITY, intent);
        return true;
    }

    @Override
    public String getKey() {
        return "im_interceptor";
    }

    @Override
    public void setConfig(String config) {
    }
}
