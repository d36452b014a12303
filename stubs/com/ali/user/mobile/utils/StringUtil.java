// Stand-in for the sign-in SDK (not served): string checks.
package com.ali.user.mobile.utils;

import android.text.TextUtils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
