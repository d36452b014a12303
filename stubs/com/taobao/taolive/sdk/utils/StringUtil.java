// Stand-in for the live SDK's string helpers (not served).
package com.taobao.taolive.sdk.utils;

public class StringUtil {

    public static boolean parseBoolean(String s) {
        return s != null && Boolean.parseBoolean(s.trim());
    }

    public static float parseFloat(String s) {
        try {
            return s == null ? 0f : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static String arrayToString(String[] array, String separator) {
        if (array == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
