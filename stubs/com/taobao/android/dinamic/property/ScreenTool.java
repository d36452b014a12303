// Stand-in for the Dinamic template SDK (not served): template sizes to pixels ("12ap"/"12np": in units of 1/375 of the screen width; "12"/"12dp": dp; "12px": pixels).
package com.taobao.android.dinamic.property;

import android.content.Context;

public class ScreenTool {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The size as pixels; defaultValue when it is missing or no number. */
    public static int getPx(Context context, Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String s = String.valueOf(value).trim().toLowerCase();
        try {
            if (s.endsWith("ap") || s.endsWith("np")) {
                float v = Float.parseFloat(s.substring(0, s.length() - 2));
                return Math.round(v * getScreenWidth(context) / 375f);
            }
            if (s.endsWith("px")) {
                return Math.round(Float.parseFloat(s.substring(0, s.length() - 2)));
            }
            if (s.endsWith("dp")) {
                s = s.substring(0, s.length() - 2);
            }
            return Math.round(Float.parseFloat(s) * context.getResources().getDisplayMetrics().density);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
