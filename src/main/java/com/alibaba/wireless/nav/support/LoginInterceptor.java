/*
 * Decides from per-domain rules whether a url needs a session, and when it does and none is
 * stored, stops the navigation and starts sign-in. parseConfig swaps in a whole new domain map and
 * needLogin reads it. intercept registers a one-shot listener that reruns the navigation with the
 * same uri and intent.
 */
package com.alibaba.wireless.nav.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.UriMatch;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in before pages of domains that need it (domain config [{domain, isLogin,
 * excludeUrl}], as the first router reads it): without a session the navigation stops, sign-in
 * starts, and after a successful sign-in the same url is opened again.
 */
public class LoginInterceptor extends SpaceXClient implements Interceptor {

    /**
     * Replaced as a whole rather than edited, so a reader on another thread sees either the old
     * map or the new one.
     */
    private volatile Map<String, JSONObject> mDomains = new HashMap<String, JSONObject>();

    @Override
    public String getKey() {
        return "login";
    }

    @Override
    protected void parseConfig(JSON config) {
        if (!(config instanceof JSONArray)) {
            return;
        }
        // Keyed by domain: a later entry with the same domain replaces an earlier one, and entries
        // without a domain are skipped. Config that is not an array leaves the current map as it
        // was.
        Map<String, JSONObject> domains = new HashMap<String, JSONObject>();
        for (Object o : (JSONArray) config) {
            if (o instanceof JSONObject && ((JSONObject) o).getString("domain") != null) {
                domains.put(((JSONObject) o).getString("domain"), (JSONObject) o);
            }
        }
        mDomains = domains;
    }

    /** The domain asks for login, inverted for urls matching its exclude list. */
    public boolean needLogin(Uri uri) {
        JSONObject dom = uri.getHost() == null ? null : mDomains.get(uri.getHost());
        if (dom == null) {
            return false;
        }
        // A missing isLogin, or any text other than "true", counts as false.
        boolean isLogin = Boolean.parseBoolean(dom.getString("isLogin"));
        String exclude = dom.getString("excludeUrl");
        if (TextUtils.isEmpty(exclude)) {
            return isLogin;
        }
        String path = uri.toString().split("\\?")[0];
        boolean excluded = UriMatch.match(path, exclude.split(",")).length() > 0;
        return isLogin != excluded;
    }

    @Override
    public boolean intercept(final Context context, final Uri uri, final Intent intent) {
        // Any non-empty stored session id lets the navigation go on.
        if (!needLogin(uri) || !TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            return false;
        }
        final AliMemberService memberService = ServiceManager.get(AliMemberService.class);
        if (memberService == null) {
            return false;
        }
        // Each outcome removes the listener, so it fires once. On success Navn runs the
        // redirectors and interceptors again, this time with a session present.
        memberService.addLoginListener(new DefaultLoginListener(true) {
            @Override
            public void success() {
                memberService.removeLoginListener(this);
                Navn.from(context).to(uri, intent);
            }

            @Override
            public void failured() {
                memberService.removeLoginListener(this);
            }

            @Override
            public void cancel() {
                memberService.removeLoginListener(this);
            }
        });
        memberService.login(true);
        return true;
    }
}
