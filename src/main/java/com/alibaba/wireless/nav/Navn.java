package com.alibaba.wireless.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.nav.util.NavConstants;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.HttpsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The second router. A url goes through:
 * <ol>
 * <li>other schemes than http, https and wireless1688 (tel:, mailto:, market:, ...) go to the
 * system as ACTION_VIEW;</li>
 * <li>the redirectors, in the order registered, until none changes the url (at most
 * 10 rewrites);</li>
 * <li>the interceptors, in the order registered; the first that takes the url ends it;</li>
 * <li>the native trigger, which opens the native screen mapped to the url, or the web page;
 * without one, the first router (Nav) opens it.</li>
 * </ol>
 * The intent carries the url as "nav_url" from the start. Registering under a key that is
 * already there replaces the old one in its place.
 */
public class Navn {

    private static final int MAX_REDIRECT = 10;

    private static final Navn sInstance = new Navn();

    private final Map<String, Redirector> mRedirectors = new LinkedHashMap<String, Redirector>();
    private final Map<String, Interceptor> mInterceptors = new LinkedHashMap<String, Interceptor>();
    private INativeTrigger mNativeTrigger;
    private Context mContext;

    public static Navn from() {
        return from(null);
    }

    /** The next to() starts from this context; null means the application. */
    public static Navn from(Context context) {
        sInstance.mContext = context != null ? context : AppUtil.getApplication();
        return sInstance;
    }

    /** Whether each navigation step is logged (debug builds). */
    public static boolean enableDump() {
        return Global.isDebug();
    }

    public synchronized void registeRedirector(String key, Redirector redirector) {
        if (key != null && redirector != null) {
            mRedirectors.put(key, redirector);
        }
    }

    public synchronized void registeInterceptor(String key, Interceptor interceptor) {
        if (key != null && interceptor != null) {
            mInterceptors.put(key, interceptor);
        }
    }

    public synchronized void registeNativeTrigger(INativeTrigger nativeTrigger) {
        mNativeTrigger = nativeTrigger;
    }

    public boolean to(Uri uri) {
        return to(uri, new Intent());
    }

    /** @return false when the url was refused (empty, illegal or redirected in a loop) */
    public boolean to(Uri uri, Intent intent) {
        Context context = mContext != null ? mContext : AppUtil.getApplication();
        InitScheduler.getInstance().initJobIfNeeded("nav");
        if (uri == null || TextUtils.isEmpty(uri.toString().trim())) {
            NLog.e("Navn", "empty url");
            return false;
        }
        if (uri.getScheme() == null) {
            String url = uri.getEncodedSchemeSpecificPart();
            if (!TextUtils.isEmpty(url) && url.startsWith("//")) {
                uri = Uri.parse(HttpsUtil.fixUrlSchema(url));
            }
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            NLog.illegalUrl(uri);
            return false;
        }
        if (!isRouted(scheme)) {
            return openWithSystem(context, uri);
        }

        List<Map.Entry<String, Redirector>> redirectors;
        List<Map.Entry<String, Interceptor>> interceptors;
        INativeTrigger nativeTrigger;
        synchronized (this) {
            redirectors = new ArrayList<Map.Entry<String, Redirector>>(mRedirectors.entrySet());
            interceptors = new ArrayList<Map.Entry<String, Interceptor>>(mInterceptors.entrySet());
            nativeTrigger = mNativeTrigger;
        }

        int count = 0;
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Map.Entry<String, Redirector> e : redirectors) {
                Uri to = e.getValue().redirect(context, uri);
                if (to != null && !to.equals(uri)) {
                    count++;
                    NLog.redirect(uri, to, e.getKey(), count);
                    if (count > MAX_REDIRECT) {
                        NLog.pageStackOversize(uri);
                        return false;
                    }
                    uri = to;
                    changed = true;
                    break;
                }
            }
        }
        if (uri.getScheme() == null || !isRouted(uri.getScheme())) {
            return uri.getScheme() != null && openWithSystem(context, uri);
        }

        intent.putExtra(NavConstants.NAV_URL, uri.toString());
        if (enableDump()) {
            NTool.updateNavChain("navn:" + uri, intent);
        }
        for (Map.Entry<String, Interceptor> e : interceptors) {
            boolean taken = e.getValue().intercept(context, uri, intent);
            NLog.intercept(uri, e.getKey(), taken);
            if (taken) {
                if (enableDump()) {
                    NTool.updateNavChain(e.getKey(), intent);
                    NLog.dumpNavChain("Navn", NTool.getNavChain(intent));
                }
                return true;
            }
        }
        if (nativeTrigger != null) {
            nativeTrigger.triggerActivity(null, context, uri, intent);
        } else {
            Nav.from(context).to(uri, intent);
        }
        return true;
    }

    private static boolean isRouted(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "wireless1688".equalsIgnoreCase(scheme);
    }

    private static boolean openWithSystem(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            NLog.systemScheme(uri);
            return true;
        } catch (Exception e) {
            NLog.illegalUrl(uri);
            return false;
        }
    }
}
