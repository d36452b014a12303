/*
 * Always returns a new map, empty for a null, empty or opaque URL.
 */
package com.alibaba.wireless.cybertron.binding;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of a page URL, which are the layout request's parameters.
 */
public class LayoutProtocolUrlParse {

    public static Map<String, String> parse(String url) {
        Map<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return result;
        }
        // A repeated name keeps only its first value, because getQueryParameter returns the first
        // one: "?a=1&a=2" gives a=1.
        for (String key : uri.getQueryParameterNames()) {
            result.put(key, uri.getQueryParameter(key));
        }
        return result;
    }
}
