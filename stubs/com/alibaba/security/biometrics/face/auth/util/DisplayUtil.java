// Stand-in for the face-verification SDK's display helper (not served): dp to pixels.
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
