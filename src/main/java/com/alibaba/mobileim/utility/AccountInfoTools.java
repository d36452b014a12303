package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXConstant;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.lib.presenter.account.Account;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps app keys to the 8-character site prefix of their long user ids ("cnalichn" + user id)
 * and back, and keeps the long id of each logged-in account so it can be restored.
 * An app key without an ali prefix uses no prefix: its long ids are the plain user ids.
 */
public class AccountInfoTools {

    private static final String PREFS = "ywAccountInfo";
    private static final String KEY_PREFIXES = "prefixes";

    /** app key -> prefix ("" when the app key has none) */
    private static final Map<String, String> sPrefixes = new ConcurrentHashMap<String, String>();
    /** prefix -> app key */
    private static final Map<String, String> sAppKeys = new ConcurrentHashMap<String, String>();

    private static SharedPreferences prefs() {
        Context context = IMChannel.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registers an app key the account talks with, without a prefix unless one is known. */
    public static void prepareTargetKey(String appKey) {
        if (TextUtils.isEmpty(appKey) || sPrefixes.containsKey(appKey)) {
            return;
        }
        sPrefixes.put(appKey, "");
    }

    public static void prepareTargetKeys(List<String> appKeys) {
        if (appKeys == null) {
            return;
        }
        for (String appKey : appKeys) {
            prepareTargetKey(appKey);
        }
    }

    /** Registers the ali site prefix of an app key, e.g. "cnalichn", and keeps it. */
    public static void prepareAliPrefix(String appKey, String prefix) {
        if (TextUtils.isEmpty(appKey) || prefix == null) {
            return;
        }
        sPrefixes.put(appKey, prefix);
        if (!TextUtils.isEmpty(prefix)) {
            sAppKeys.put(prefix, appKey);
        }
        SharedPreferences sp = prefs();
        if (sp != null) {
            StringBuilder all = new StringBuilder();
            for (Map.Entry<String, String> e : sPrefixes.entrySet()) {
                if (!TextUtils.isEmpty(e.getValue())) {
                    all.append(e.getKey()).append('=').append(e.getValue()).append(';');
                }
            }
            sp.edit().putString(KEY_PREFIXES, all.toString()).apply();
        }
    }

    /** Restores the prefixes registered before. */
    public static void initTargetAppKeys() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        String all = sp.getString(KEY_PREFIXES, "");
        for (String pair : all.split(";")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                String appKey = pair.substring(0, i);
                String prefix = pair.substring(i + 1);
                if (!sPrefixes.containsKey(appKey) || TextUtils.isEmpty(sPrefixes.get(appKey))) {
                    sPrefixes.put(appKey, prefix);
                    sAppKeys.put(prefix, appKey);
                }
            }
        }
    }

    /** Prefix of the long ids of an app key; "" when it has none. */
    public static String getPrefix(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return "";
        }
        String prefix = sPrefixes.get(appKey);
        return prefix == null ? "" : prefix;
    }

    /**
     * App key of a prefix. What is not a registered prefix is taken as an app key already and
     * returned as it is.
     */
    public static String getAppKey(String prefixOrAppKey) {
        if (TextUtils.isEmpty(prefixOrAppKey)) {
            return prefixOrAppKey;
        }
        String appKey = sAppKeys.get(prefixOrAppKey);
        return appKey != null ? appKey : prefixOrAppKey;
    }

    /** App key of a long user id, by its prefix; the app's own key when it has none. */
    public static String getAppkeyFromUserId(String longUserId) {
        if (longUserId != null && longUserId.length() > 8) {
            String appKey = sAppKeys.get(longUserId.substring(0, 8));
            if (appKey != null) {
                return appKey;
            }
        }
        return YWChannel.getAppKey();
    }

    public static String getLongUserId(String appKey, String userId) {
        return getPrefix(appKey) + userId;
    }

    public static String getShortUserID(String longUserId) {
        if (longUserId != null && longUserId.length() > 8 && sAppKeys.containsKey(longUserId.substring(0, 8))) {
            return longUserId.substring(8);
        }
        return AccountUtils.getShortUserID(longUserId);
    }

    /** App id of the app's key: the hupan channel for cnhhupan ids, the open IM otherwise. */
    public static int getAppid() {
        String prefix = getPrefix(YWChannel.getAppKey());
        if (AccountUtils.SITE_CNHHUPAN.equals(prefix)) {
            return 2;
        }
        return WXConstant.APPID.APPID_OPENIM;
    }

    /** Keeps the long id of the account, so a later start can restore it. */
    public static void saveAccount(Account account) {
        SharedPreferences sp = prefs();
        if (sp == null || account == null || account.getWXContext() == null) {
            return;
        }
        String lid = account.getLid();
        if (!TextUtils.isEmpty(lid)) {
            sp.edit().putString("lid_" + account.getWXContext().getAccount(), lid).apply();
        }
    }

    /** Gives the account back the long id kept by {@link #saveAccount}. */
    public static void recoverAccount(Account account) {
        SharedPreferences sp = prefs();
        if (sp == null || account == null || account.getWXContext() == null) {
            return;
        }
        String lid = sp.getString("lid_" + account.getWXContext().getAccount(), null);
        if (!TextUtils.isEmpty(lid)) {
            account.getWXContext().setID(lid);
        }
    }
}
