// Stand-in for the sign-in SDK (not served): holds the provider set by LaunchInit and the application context.
package com.ali.user.mobile.core.dataprovider;

import android.content.Context;

public class DataProviderFactory {
    private static IDataProvider dataProvider;

    public static void setDataProvider(IDataProvider provider) {
        dataProvider = provider;
    }

    public static IDataProvider getDataProvider() {
        if (dataProvider == null) {
            dataProvider = new DefaultAppProvider(null);
        }
        return dataProvider;
    }

    public static Context getApplicationContext() {
        return getDataProvider().getContext();
    }
}
