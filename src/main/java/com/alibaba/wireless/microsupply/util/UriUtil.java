/*
 * Appends a map's entries as query parameters to a URI string through Android's Uri builder,
 * keeping any existing parameters.
 */
package com.alibaba.wireless.microsupply.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UriUtil {
    
    public static String appendUri(String uri,HashMap<String, String> query){
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        // A null or empty map yields the parsed URI rebuilt with no parameters added.
        if (query != null && query.size() > 0) {
            for (Map.Entry<String, String> item : query.entrySet()){
                // Each pair is encoded and appended, so an existing key gains a second value
                // rather than being replaced; HashMap iteration leaves parameter order
                // unspecified.
                builder.appendQueryParameter(item.getKey(),item.getValue());
            }
        }
        return builder.build().toString();
    }
}
