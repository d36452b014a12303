package com.alibaba.wireless.ut.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CamelCaseUtil {
    private static final char SEPARATOR = '.';

    public static String urlToCamelCase(String url) {
        // Null or empty input returns null, whereas a URL with no host and no path returns "".
        if (TextUtils.isEmpty(url))
            return null;
        StringBuilder sb = new StringBuilder();

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!TextUtils.isEmpty(host)) {
            sb.append(toCapitalizeCamelCase(host));
        }
        List<String> pathStrs = new ArrayList<>();
        List<String> paths = uri.getPathSegments();
        if (paths != null && paths.size() != 0) {
            // Stops before the last segment, which is handled below so that its extension can be
            // dropped.
            for (int i = 0; i < paths.size() - 1; i++) {
                String pathStr = paths.get(i);
                if (!TextUtils.isEmpty(pathStr)) {
                    sb.append(toCapitalizeCamelCase(pathStr));
                }
            }
        }
        String lastPathString = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(lastPathString)) {
            // Only the text before the first dot is kept; a segment starting with a dot has an
            // empty first part and adds nothing.
            if (lastPathString.contains(".")) {
                String[] str = lastPathString.split("\\.");
                if (!TextUtils.isEmpty(str[0])) {
                    sb.append(toCapitalizeCamelCase(str[0]));
                }
            } else {
                sb.append(toCapitalizeCamelCase(lastPathString));
            }

        }
        return sb.toString();
    }

    public static String toCapitalizeCamelCase(String s) {
        if (s == null) {
            return null;
        }
        s = toCamelCase(s);
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public static String toCamelCase(String s) {
        if (s == null) {
            return null;
        }

        // Lowercasing first means only letters right after a dot end up uppercase; for example
        // "USER.INFO" becomes "userInfo", and dots are dropped.
        s = s.toLowerCase();

        StringBuilder sb = new StringBuilder(s.length());
        boolean upperCase = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (c == SEPARATOR) {
                upperCase = true;
            } else if (upperCase) {
                sb.append(Character.toUpperCase(c));
                upperCase = false;
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }
}
