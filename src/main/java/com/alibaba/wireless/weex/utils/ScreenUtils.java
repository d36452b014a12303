/*
 * Screen height in pixels, and the status bar height read from the system "status_bar_height"
 * dimension resource.
 */
package com.alibaba.wireless.weex.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the resource is not found, and then the height is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
