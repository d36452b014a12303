/*
 * Tells whether the running platform is at API level 16 (Jelly Bean) or later.
 */
package com.alibaba.wireless.mvvm.anim.utils;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(4)
public class VersionUtils {

    /**
     * 判断系统版本是否为4.1及以上
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
