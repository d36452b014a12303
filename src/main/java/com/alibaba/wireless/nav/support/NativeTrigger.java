package com.alibaba.wireless.nav.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.INativeTrigger;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.nav.util.NavConstants;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The last step of Navn: opens a url as a native screen when the native mapping names one for
 * it ([{source, target, _a_min_v_, _a_max_v_}], target an action of this app), otherwise as a
 * web page. The url's query parameters go with the intent as String extras, and the url itself
 * as "URL" and "nav_url".
 */
public class NativeTrigger extends SpaceXClient implements INativeTrigger {

    public static final String WINDVANE_ACTION = "com.alibaba.wirless.action.windvane";

    private volatile List<Mapping> mMappings = new ArrayList<Mapping>();

    @Override
    protected void parseConfig(JSON config) {
        if (!(config instanceof JSONArray)) {
            return;
        }
        List<Mapping> mappings = new ArrayList<Mapping>();
        JSONArray array = (JSONArray) config;
        for (int i = 0; i < array.size(); i++) {
            Object item = array.get(i);
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject o = (JSONObject) item;
            String source = o.getString("source");
            String target = o.getString("target");
            if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
                continue;
            }
            if (!versionAllowed(AppUtil.getVersionName(), o.getString("_a_min_v_"), o.getString("_a_max_v_"))) {
                continue;
            }
            mappings.add(new Mapping(source, target));
        }
        mMappings = mappings;
    }

    /** The action the mapping gives for the url, or null. */
    public String findTarget(Uri uri) {
        if (uri == null) {
            return null;
        }
        String url = uri.toString();
        for (Mapping m : mMappings) {
            if (NTool.compareUrlWithOutSchema(url, m.source) && queryContains(uri, m.source)) {
                return m.target;
            }
        }
        return null;
    }

    @Override
    public void triggerActivity(View view, Context context, Uri uri, Intent intent) {
        String target = findTarget(uri);
        if (target != null) {
            Intent nativeIntent = new Intent(intent);
            nativeIntent.setAction(target);
            nativeIntent.setPackage(context.getPackageName());
            if (uri.isHierarchical()) {
                NTool.parseUrlParam(uri.getEncodedQuery(), nativeIntent);
            }
            nativeIntent.putExtra(NavConstants.INTENT_EXTRA_URL, uri.toString());
            nativeIntent.putExtra(NavConstants.NAV_URL, uri.toString());
            if (!(context instanceof Activity)) {
                nativeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (!context.getPackageManager().queryIntentActivities(nativeIntent, 0).isEmpty()) {
                beforeOpenNative(context, uri, nativeIntent);
                context.startActivity(nativeIntent);
                NLog.jumpToNative(uri, target);
                return;
            }
            NLog.actionNotFound(uri, target);
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            NLog.jumpToWindvane(getClass().getSimpleName());
            openWithWindvan(context, uri, intent);
        } else {
            NLog.actionNotFound(uri, null);
        }
    }

    /** Opens the url in the app's web screen. */
    protected void openWithWindvan(Context context, Uri uri, Intent originalIntent) {
        Intent web = new Intent(WINDVANE_ACTION);
        web.setPackage(context.getPackageName());
        web.putExtra(NavConstants.INTENT_EXTRA_URL, NTool.getFullUrl(uri, originalIntent));
        if (!(context instanceof Activity)) {
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        beforeOpenH5(context, uri, web);
        context.startActivity(web);
    }

    /** Called with the intent just before a native screen is started. */
    protected void beforeOpenNative(Context context, Uri uri, Intent intent) {
    }

    /** Called with the intent just before a web page is opened. */
    protected void beforeOpenH5(Context context, Uri uri, Intent intent) {
    }

    /** The mapping source's own query parameters must all be in the url with the same values. */
    private static boolean queryContains(Uri uri, String source) {
        Uri s = Uri.parse(source);
        if (!s.isHierarchical() || s.getQuery() == null) {
            return true;
        }
        if (!uri.isHierarchical()) {
            return false;
        }
        for (String name : s.getQueryParameterNames()) {
            if (!TextUtils.equals(s.getQueryParameter(name), uri.getQueryParameter(name))) {
                return false;
            }
        }
        return true;
    }

    private static class Mapping {
        final String source;
        final String target;

        Mapping(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }
}
