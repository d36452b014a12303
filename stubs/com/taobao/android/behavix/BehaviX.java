// Stand-in for the BehaviX user-behaviour SDK (not served): keeps the user id that the behaviour records are kept under.
package com.taobao.android.behavix;

public class BehaviX {
    private static final BehaviX INSTANCE = new BehaviX();
    private volatile String userId = "";

    public static BehaviX getInstance() {
        return INSTANCE;
    }

    /** Later behaviour records belong to this user; "" when signed out. */
    public void updateUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }
}
