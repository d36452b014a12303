package com.alibaba.wireless.mvvm.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtil {
    /**
     * Splits at any of the delimiter characters, dropping empty parts: "a.b[0]" with ".[]" gives
     * a, b, 0.
     */
    public static String[] split(String str, String delimiters) {
        List<String> parts = new ArrayList<String>();
        StringTokenizer tokenizer = new StringTokenizer(str, delimiters);
        while (tokenizer.hasMoreTokens()) {
            parts.add(tokenizer.nextToken());
        }
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Whether the url starts with one of the hosts (schemes such as "http", or "local").
     */
    public static boolean containHost(String url, String[] hosts) {
        if (url == null || hosts == null) {
            return false;
        }
        for (String host : hosts) {
            if (url.startsWith(host)) {
                return true;
            }
        }
        return false;
    }
}
