// Stand-in for the sign-in SDK (not served): the app's settings (app key, environment, ids) as the sign-in code reads them.
package com.ali.user.mobile.core.dataprovider;

import android.content.Context;

public class DefaultAppProvider implements IDataProvider {
    protected Context context;
    protected String appKey;
    protected int envType = 3;

    public DefaultAppProvider(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppkey() {
        return appKey;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public int getEnvType() {
        return envType;
    }

    public String getAuthCode() {
        return "";
    }

    public boolean isAppDebug() {
        return false;
    }

    public String getTID() {
        return getDeviceId();
    }

    public String getTTID() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public boolean isAPDIDDegrade() {
        return false;
    }
}
