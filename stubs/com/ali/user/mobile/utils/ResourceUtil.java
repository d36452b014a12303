// Stand-in for the sign-in SDK (not served): looks up the app's view ids by name.
package com.ali.user.mobile.utils;

import android.content.Context;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;

public class ResourceUtil {
    public static int getViewId(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
