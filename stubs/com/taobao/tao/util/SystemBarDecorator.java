// Stand-in for the Taobao UI SDK's system bar helper (not served): reads the status bar height from the platform.
package com.taobao.tao.util;

import android.content.Context;

public class SystemBarDecorator {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
