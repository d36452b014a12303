// Stand-in for the sign-in SDK (not served): looks up the app's strings by name.
package com.ali.user.mobile.core.util;

import android.content.Context;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;

public class ResourceUtil {
    public static String getStringById(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
