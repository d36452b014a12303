// Stand-in for the SecurityGuard SDK (not served): the dynamic data store, kept in the app's private "security_dynamic_store" preferences (not encrypted here).
package com.taobao.wireless.security.sdk.dynamicdatastore;

import android.content.Context;
import android.content.SharedPreferences;

public class IDynamicDataStoreComponent {

    private final SharedPreferences mSp;

    public IDynamicDataStoreComponent(Context context) {
        mSp = context.getSharedPreferences("security_dynamic_store", Context.MODE_PRIVATE);
    }

    public int putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
        return 1;
    }

    public String getString(String key) {
        return mSp.getString(key, null);
    }

    public int putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
        return 1;
    }

    public long getLong(String key) {
        return mSp.getLong(key, 0L);
    }
}
