/*
 * Sends known live-streaming web URLs to native live screens, matching by substring on the URL
 * string. The list page goes to the live list action, one player page is deliberately left to the
 * web, and two other page patterns go to the live player action. In both native cases the URL's
 * query string is passed with the intent to NTool.parseUrlParam before the activity starts.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NTool;

/**
 * 直播拦截器
 *
 */
public class LiveInterceptor implements Interceptor {
    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        //解析出来uri，与定义的uri进行匹配，如果匹配到直播列表页，或者web直播页，则进行native的直播返回，不在进行h5跳转
        String url = uri.toString();
        if (url.contains("view.1688.com/cms/mobile/1688live.html")) {
            // The query string and the intent go to NTool.parseUrlParam before the action and
            // package are set.
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
            intent.setAction("android.intent.action.alibaba.livelist");
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else if (url.contains("http://assistlive.m.1688.com/page/playview.html")) {
            return false;
        } else if (url.contains("view.1688.com/cms/mobile/live.html") || url.contains("live.m.1688.com/page/playview.html")) {
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
            intent.setAction("android.intent.action.alibaba.live");
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        // Any other URL is left to the remaining navigation handling.
        return false;
    }

    @Override
    public String getKey() {
        return "live_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }
}
