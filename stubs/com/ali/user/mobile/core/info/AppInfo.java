// Stand-in for the sign-in SDK (not served): device and app ids the sign-in requests carry (kept in SharedPreferences).
package com.ali.user.mobile.core.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;

import java.util.UUID;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public void init(boolean degrade, int env) {
        getUtdid();
    }

    private String id(String key) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("aliuser_appinfo", Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, value).apply();
        }
        return value;
    }

    public String getApdid() {
        return id("apdid");
    }

    public String getUtdid() {
        return id("utdid");
    }

    public String getSdkVersion() {
        return "standin-1.0";
    }

    public String getAndroidAppVersion() {
        Context context = DataProviderFactory.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
