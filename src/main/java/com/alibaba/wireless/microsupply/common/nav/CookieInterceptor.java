/*
 * Navigation interceptor that watches for the login pass page URL. When it appears, it refreshes
 * cookies on a background pool thread: CookieInjector.injectorCookie runs first, then
 * CookieUtils.syncCookies fetches server cookies. It never consumes the navigation.
 */
package com.alibaba.wireless.microsupply.common.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.common.login.CookieInjector;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.microsupply.common.login.CookieUtils;

public class CookieInterceptor implements Interceptor {

    private static final String LOGIN_URL = "https://m.1688.com/pass.html";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        String locationUrl = uri.toString();
        if (!TextUtils.isEmpty(locationUrl) && locationUrl.contains(LOGIN_URL)) {
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    //登录成功回调到这里后，需要刷新一下cookie，防止第一次使用cookie时出现异常
                    CookieInjector.injectorCookie();
                    //新增登录后的cookie同步操作
                    CookieUtils.syncCookies();
                }
            });
        }

        // Returning false lets the URL continue through the remaining navigation handling.
        return false;
    }

    @Override
    public String getKey() {
        return "cookie_interceptor";
    }

    @Override
    public void setConfig(String config) {

    }
}
