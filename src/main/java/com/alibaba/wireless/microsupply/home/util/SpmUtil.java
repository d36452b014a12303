/*
 * Static helpers for the spm tracking value: one sets or replaces the spm query parameter in a
 * URL, two rewrite the last two dot-separated segments of an spm string, and one reads spm back
 * out of a URL. They work on Android Uri parsing and return the input unchanged when url or the
 * new value is empty.
 */
package com.alibaba.wireless.microsupply.home.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class SpmUtil {

    /**
     * 添加或替换url中的spm参数
     */
    public static String appendUriQuery(String url, String spmD) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(spmD)) {
            Uri uri = Uri.parse(url);
            Uri newUri;
            // With no spm present the new value is simply appended and the rest of the query is
            // left exactly as it was.
            if (TextUtils.isEmpty(uri.getQueryParameter("spm"))) {
                newUri = uri.buildUpon().appendQueryParameter("spm", spmD).build();
            } else {
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                // The query is cleared and rebuilt name by name, so spm keeps its position; a name
                // that appears more than once comes back only once, with its first value.
                Uri.Builder builder = uri.buildUpon().clearQuery();

                for (String key : queryParameterNames
                ) {
                    if ("spm".equals(key)) {
                        builder.appendQueryParameter(key, spmD);
                    } else {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                newUri = builder.build();
            }
            url = newUri.toString();
        }
        return url;
    }

    public static String appendSpmD(String spm, String d){
        if (!TextUtils.isEmpty(spm) && !TextUtils.isEmpty(d)){
            // Passing an empty c keeps the second-to-last segment, so only the last changes:
            // "a.b.c.d" with d "x" becomes "a.b.c.x".
            return appendSpmD(spm.split("\\."), "", d);
        }
        return spm;
    }

    /**
     * Replaces the last segment with d and the second-to-last with c whenever they are non-empty;
     * with a one-element array only d applies, and an empty array yields "".
     */
    public static String appendSpmD(String[] spmSplits, String c, String d){
        if (spmSplits == null){
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < spmSplits.length; i++) {
            if (i == spmSplits.length - 1) {
                if (!TextUtils.isEmpty(d)) {
                    sb.append(d);
                } else {
                    sb.append(spmSplits[i]);
                }
            } else if (i == spmSplits.length - 2) {
                if (!TextUtils.isEmpty(c)) {
                    sb.append(c);
                } else {
                    sb.append(spmSplits[i]);
                }
            } else {
                sb.append(spmSplits[i]);
            }

            if (i != spmSplits.length - 1) {
                sb.append(".");
            }
        }

        return sb.toString();
    }

    /**
     * Returns null for an empty url, otherwise the first spm value, which is null when the URL has
     * none.
     */
    public static String getSpmInUrl(String url){
        if (TextUtils.isEmpty(url)){
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(url)){
            return uri.getQueryParameter("spm");
        }
        return null;
    }
}
