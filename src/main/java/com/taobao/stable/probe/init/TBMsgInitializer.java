package com.taobao.stable.probe.init;

import android.app.Application;

/**
 * 稳定性基线 sdk 初始化入口
 */

public class TBMsgInitializer {
    private static Application mApplication;

    private static String mAppKey;

    private static String mUtdid;

    /**
     * This defaults to 0, and a user id of 0 or below excludes the user from the sampled rt and
     * sls reports.
     */
    private static long mUserID;

    /**
     * 获取全局application
     *
     * @return application
     */
    public static Application getApplication() {
        return mApplication;
    }

    /**
     * 获取appKey
     *
     * @return appKey
     */
    public static String getAppKey() {
        return mAppKey;
    }

    /**
     * 获取utdid
     *
     * @return utdid
     */
    public static String getUtdid() {
        return mUtdid;
    }

    /**
     * 获取用户id
     *
     * @return userId
     */
    public static long getUserID() {
        return mUserID;
    }


}
