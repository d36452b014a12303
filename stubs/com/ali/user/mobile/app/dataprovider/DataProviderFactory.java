// Stand-in for the sign-in SDK (not served): the same provider under the SDK's newer package.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.ali.user.mobile.core.dataprovider.IDataProvider;

public class DataProviderFactory {
    public static IDataProvider getDataProvider() {
        return com.ali.user.mobile.core.dataprovider.DataProviderFactory.getDataProvider();
    }

    public static Context getApplicationContext() {
        return com.ali.user.mobile.core.dataprovider.DataProviderFactory.getApplicationContext();
    }
}
