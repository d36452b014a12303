// Stand-in for the sign-in SDK (not served): what the sign-in code asks of the app that uses it.
package com.ali.user.mobile.core.dataprovider;

import android.content.Context;

public interface IDataProvider {
    Context getContext();

    String getAppkey();

    String getAuthCode();

    int getEnvType();

    boolean isAppDebug();

    String getTID();

    String getTTID();

    String getDeviceId();
}
