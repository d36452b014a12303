package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * A step of Navn: it may take a navigation over (start something itself) and then returns true,
 * which ends the navigation; false lets the next interceptor see it.
 */
public interface Interceptor {

    boolean intercept(Context context, Uri uri, Intent intent);

    /** The name it is registered under. */
    String getKey();

    /** Its part of the route configuration (a JSON text), or null. */
    void setConfig(String config);
}
