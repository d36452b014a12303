package com.alibaba.wireless.video.shortvideo.util;

import android.content.Context;

/**
 * dp to pixel conversion by the screen density of the context.
 */
public class DipUtils {

    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
