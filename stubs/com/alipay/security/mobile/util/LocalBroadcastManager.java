// Stand-in for the Alipay security SDK's LocalBroadcastManager (not served): hands every call to the support library's LocalBroadcastManager, the one the app's senders use.
package com.alipay.security.mobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;

public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;
    private final android.support.v4.content.LocalBroadcastManager mManager;

    private LocalBroadcastManager(Context context) {
        mManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mManager.unregisterReceiver(receiver);
    }
}
