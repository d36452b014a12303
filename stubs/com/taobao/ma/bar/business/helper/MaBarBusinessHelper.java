// Stand-in for the scanner SDK (not served): builds a landing-page URL with the given query parameters.
package com.taobao.ma.bar.business.helper;

import android.net.Uri;

import java.util.Map;

public class MaBarBusinessHelper {

    public static String buildUrl(String baseUrl, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build().toString();
    }
}
