// Stand-in for the SecurityGuard SDK (not served): the app keys, read from string resources "appkey_<index>" or else "appkey".
package com.taobao.wireless.security.sdk.staticdatastore;

import android.content.Context;

public class IStaticDataStoreComponent {

    private final Context mContext;

    public IStaticDataStoreComponent(Context context) {
        mContext = context;
    }

    /** Null when the app has no such resource. */
    public String getAppKeyByIndex(int index) {
        String key = read("appkey_" + index);
        return key != null ? key : read("appkey");
    }

    private String read(String name) {
        int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
        return id == 0 ? null : mContext.getString(id);
    }
}
