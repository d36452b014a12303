/*
 * Supplies environment and device settings for the config delegate. The environment key is 0, 1 or
 * 2; it comes from a resource unless a stored override has been switched on. The app key is picked
 * from that environment, cached in a field, and falls back to the security store when the resource
 * is empty. Other members read resources through the application instance, read device ids, parse
 * URL query parameters and store strings in the persisted cache.
 */
package com.alibaba.wireless.microsupply;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AliConfigDelegate;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.cache.CacheManager;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAliConfig implements AliConfigDelegate {
    /**
     * Once a non-empty key is cached it is returned as is, even if the environment changes later.
     */
    String appkey = null;
    @Override
    public boolean isOnline() {
        return getENV_KEY() == 0;
    }

    @Override
    public int getENV_KEY() {
        // The stored env_key is used only while env_changed is true; otherwise, and when nothing
        // is stored, the resource value applies.
        if(isOpenEnivChanged()) {
            return InitDataPre.getInstance().getInt("env_key",getInteger(R.integer.env_key));
        } else {
            return getInteger(R.integer.env_key);
        }
    }

    @Override
    public boolean isOpenEnivChanged() {
        return InitDataPre.getInstance().getBoolean("env_changed",false);
    }

    @Override
    public void setOpenEnivChanged(boolean isChanged) {
        InitDataPre.getInstance().setBoolean("env_changed",isChanged);
    }

    @Override
    public void changeEnv(int env) {
        // Values outside 0 to 2 are ignored and do not set the changed flag.
        if( env >= 0 && env <= 2) {
            InitDataPre.getInstance().setInt("env_key",env);
            setOpenEnivChanged(true);
        }
    }

    @Override
    public String getAppKey() {
        if(TextUtils.isEmpty(appkey)){
            int keyType = getENV_KEY();
            switch (keyType) {
                case 0:
                    appkey = getString(R.string.appkey_online);
                    break;
                case 1:
                    appkey = getString(R.string.appkey_pre);
                    break;

                case 2:
                    appkey = getString(R.string.appkey_daily);
                    break;
                // Any unknown environment value falls back to the online key.
                default:
                    appkey = getString(R.string.appkey_online);
                    break;
            }
        }
        if (TextUtils.isEmpty(appkey)) {
            int index = 0;
            // The security store is read at index 1 for environment 2 and at index 0 for every
            // other value.
            if (getENV_KEY() == 2) {
                index = 1;
            }
            appkey = SecurityGuardManager.getInstance(AliBaseApplication.getInstance())
                    .getStaticDataStoreComp().getAppKeyByIndex(index);
        }
        return appkey;
    }


    @Override
    public String getString(int id) {
        Application app = AliBaseApplication.getInstance();
        // Without an application instance this returns the id as decimal text instead of throwing;
        // getInteger and getBoolean have no such guard.
        return app == null ? String.valueOf(id) : app.getResources().getString(id);
    }

    @Override
    public int getInteger(int id) {
        return AliBaseApplication.getInstance().getResources().getInteger(id);
    }

    @Override
    public String getTTID() {
        return getString(R.string.ttid);
    }

    @Override
    public boolean getBoolean(int id) {
        return AliBaseApplication.getInstance().getResources().getBoolean(id);
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getOsImei() {
        TelephonyManager tm = (TelephonyManager) AliBaseApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // An empty string is returned when the read permission is missing; the platform call
        // itself may still return null.
        String imei = "";
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imei;
    }

    @Override
    public String getOsImsi() {
        TelephonyManager tm = (TelephonyManager) AliBaseApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imsi;
    }

    @Override
    public String getPhoneType() {
        return Build.MODEL;
    }

    @Override
    public HashMap<String, String> parseUrlParams(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Matches a '?' or a run of '&', then the shortest key up to '=', then a value up to the
        // next '&'. For "a?x=1&&y=", x maps to "1" and y maps to ""; a repeated key keeps its last
        // value.
        String pattern = "(\\?|&+)(.+?)=([^&]*)";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(url);
        while (m.find()) {
            params.put(m.group(2), m.group(3));
        }
        return params;
    }

    @Override
    public void putCacheKeyContent(String key, String content) {
        CacheManager.putPersisted(key, content);
    }


    @Override
    public String getCacheKeyContent(String key) {

        Object value = CacheManager.getPersisted(key);
        // Stored values are expected to be strings; a missing key gives null.
        return value == null ? null : (String)value;
    }
}
