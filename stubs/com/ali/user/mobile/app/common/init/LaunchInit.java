// Stand-in for the sign-in SDK (not served): starts the sign-in SDK with the app's provider and announces it.
package com.ali.user.mobile.app.common.init;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.core.init.Debuggable;

public class LaunchInit {
    public static void init(DefaultAppProvider provider) {
        DataProviderFactory.setDataProvider(provider);
        if (provider.getContext() != null) {
            Debuggable.init(provider.getContext());
            AppInfo.getInstance().init(provider.isAPDIDDegrade(), provider.getEnvType());
            LocalBroadcastManager.getInstance(provider.getContext()).sendBroadcast(new Intent("com.ali.user.sdk.biz.inited.action"));
        }
    }
}
