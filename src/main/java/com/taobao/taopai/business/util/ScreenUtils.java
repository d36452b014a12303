/*
 * Reads the default display's pixel size, converts dp to pixels from the measured horizontal dots
 * per inch, and keeps a first-launch flag in private shared preferences.
 */
package com.taobao.taopai.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    public static final String SHARE_APP_TAG = "TAOPAI_TAG";

    private ScreenUtils() {
        // Throwing here also blocks creation through reflection, not only through new.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        // Fills a fresh DisplayMetrics from the default display of the context's window service
        // and keeps only the pixel width.
        windowManager.getDefaultDisplay().getMetrics(display);
        return display.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        return display.heightPixels;
    }

    /**
     * dp转化为px
     *
     * @param context
     * @param dp
     * @return
     */
    @Deprecated
    public static int dpToPx(Context context, float dp) {
        // Scales by xdpi, the measured horizontal dots per inch, over the 160 baseline rather than
        // by the logical density; e.g. an xdpi of 320 turns 10 dp into 20 px.
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /*
     * 判断是否是第一次安装
     */
    public static boolean firstInstall(Context context) {
        SharedPreferences share = context.getSharedPreferences(SHARE_APP_TAG,
            Activity.MODE_PRIVATE);
        Boolean isFirstInstall = share.getBoolean("FIRST", true);
        // commit writes synchronously, so a call right after the first already reads false, and
        // only the first call returns true until the app's data is cleared.
        if (isFirstInstall) {
            share.edit().putBoolean("FIRST", false).commit();
            return true;
        }
        return false;
    }
}
