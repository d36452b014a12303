// Stand-in for the BehaviX user-behaviour SDK (not served): keeps the user id that the behaviour records are kept under;
// its application is the running one.
package com.taobao.android.behavix;

import android.app.ActivityThread;
import android.app.Application;

public class BehaviX {
    private static final BehaviX INSTANCE = new BehaviX();
    private volatile String userId = "";

    public static BehaviX getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }

    /** Later behaviour records belong to this user; "" when signed out. */
    public void updateUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }
}
