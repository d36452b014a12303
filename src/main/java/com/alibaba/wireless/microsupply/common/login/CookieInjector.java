/*
 * Copies the current login session into the WebView cookie store for embedded H5 pages. init
 * registers a login listener whose every outcome re-runs injectorCookie, which writes session id,
 * app-extra, sid and, when enabled, ecode cookies for the 1688 domain and for each whitelisted
 * domain outside 1688 and Taobao, then syncs. Values are read from LoginStorage on each call, so
 * cookies follow the latest login state.
 */
package com.alibaba.wireless.microsupply.common.login;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

/**
 * 当前登录信息向内嵌H5 Cookie 注入数据session数据
 */
public class CookieInjector {

    private static final String COOKIE_SID_KEY = "_wap_session_id_";
    /**
     * Added to the current time in milliseconds, it puts each cookie's expiry about 17 days
     * (1,471,228,928 ms) after the moment the cookie is built.
     */
    private static final long COOKIE_EXPIRE_TIME = 1471228928L;
    private static final String DOMAIN_1688 = ".1688.com";
    private static final String DOMAIN_TB = ".taobao.com";
    private static final String COOKIE_APP_EXTRA_KEY = "_app_extra";
    private static final String COOKIE_ECODE = "ecode";
    private static final String SESSION_ID = "sid";

    public static void init() {
        AliMemberService service = ServiceManager.get(AliMemberService.class);
        if (service != null) {
            service.addLoginListener(new LoginListener() {

                // Every outcome reinjects, so the cookies are rewritten from whatever LoginStorage
                // holds afterwards.
                @Override
                public void failured() {
                    CookieInjector.injectorCookie();
                }

                @Override
                public void success() {
                    CookieInjector.injectorCookie();
                }

                @Override
                public void cancel() {
                    CookieInjector.injectorCookie();

                }

                @Override
                public void weedout() {
                    CookieInjector.injectorCookie();
                }

                @Override
                public boolean isOnlyCallback() {
                    return false;
                }
            });
        }
    }

    /**
     * cookie 向H5注入数据session数据
     */
    public static synchronized void injectorCookie() {
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance ran
        // earlier, so that setup must come first.
        CookieSyncManager sync = CookieSyncManager.getInstance();
        addWhiteListSessionCookie();
        add1688Cookie();
        sync.sync();
    }

    /**
     * 向白名单中非1688、淘宝的域名注入session cookie
     */
    private static void addWhiteListSessionCookie() {
        String[] urls = Nav.getWhiteList();
        for (String url : urls) {
            // Empty entries are skipped, and 1688 or Taobao hosts are left out because
            // add1688Cookie covers 1688.
            if (!TextUtils.isEmpty(url) && !url.contains(DOMAIN_1688) && !url.contains(DOMAIN_TB)) {
                String loginSid = LoginStorage.getInstance().getSid();
                addCookie(getDomainCookie(url, COOKIE_SID_KEY, loginSid));
                addCookie(getDomainCookie(url, COOKIE_APP_EXTRA_KEY, getExtraCookie()));
                // Unlike the _wap_session_id_ cookie, which takes the sid as is, this one turns a
                // null sid into an empty string.
                addCookie(getDomainCookie(url, SESSION_ID, loginSid != null ? loginSid : ""));
                addCookieEcode(url);
            }
        }
    }

    private static void addCookieEcode(String url) {
        // Ecode cookies are written only while the LOGIN_ECODE flag is true; a null ecode becomes
        // an empty string.
        if (InitDataPre.getInstance().getBoolean("LOGIN_ECODE")) {
            addCookie(getDomainCookie(url, COOKIE_ECODE, LoginStorage.getInstance().getEcode() != null ? LoginStorage.getInstance().getEcode() : ""));
        }
    }

    private static void add1688Cookie() {
        String loginSid = LoginStorage.getInstance().getSid();
        addCookie(getDomainCookie(DOMAIN_1688, COOKIE_SID_KEY, loginSid));
        addCookie(getDomainCookie(DOMAIN_1688, COOKIE_APP_EXTRA_KEY, getExtraCookie()));
        addCookie(getDomainCookie(DOMAIN_1688, SESSION_ID, loginSid != null ? loginSid : ""));
        addCookieEcode(DOMAIN_1688);
    }


    private static void addCookie(Cookie cook) {
        String domain = CookieUtils.getHttpDomin(cook);
        CookieManager.getInstance().setCookie(domain, cook.toString());
    }

    private static Cookie getDomainCookie(String url, String key, String value) {
        Cookie ck = new Cookie();
        ck.domain = url;
        // Path / makes the cookie apply to every page of the domain.
        ck.path = "/";
        ck.name = key;
        ck.value = value;
        ck.expires = System.currentTimeMillis() + COOKIE_EXPIRE_TIME;
        return ck;
    }

    private static String getExtraCookie() {
        // Device ID plus a fixed suffix: an ID of abc gives abc|Android|19997|5.0.0.
        return DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()) + "|Android|19997|5.0.0";
    }


}
