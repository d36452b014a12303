package com.alibaba.wireless.livecore.util;

import android.text.TextUtils;

/**
 * Reads an offer's tags, given as one comma-separated string.
 */
public class TagsUtil {

    /** "a,b" gives {"a", "b"}; empty parts are dropped; null or empty gives null. */
    public static String[] parseLiveTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String tag : tags.split(",")) {
            if (!TextUtils.isEmpty(tag.trim())) {
                list.add(tag.trim());
            }
        }
        return list.isEmpty() ? null : list.toArray(new String[0]);
    }
}
