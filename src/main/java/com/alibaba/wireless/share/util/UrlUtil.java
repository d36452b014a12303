/*
 * Builds URLs: appendUri adds one encoded key=value pair before any fragment, and formatUrl
 * rebuilds a URL from scheme, host and path, re-adding each query parameter through appendUri. An
 * error while rebuilding yields an empty string.
 */
package com.alibaba.wireless.share.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

public class UrlUtil {

    /**
     * @param originalUrl 待补充url
     * @param key         key值
     * @param value       value值
     * @return 返回带有key-value的url
     */
    public static String appendUri(String originalUrl, String key, String value) {
        int index = originalUrl.indexOf('?');
        int anchor = originalUrl.indexOf('#');

        // The separator is '&' if a '?' already appears, else '?'; for example, "h/p#top" with k
        // and "v w" becomes "h/p?k=v+w#top".
        String param = (index != -1 ? '&' : '?') + encodeUrl(key) + "=" + encodeUrl(value);

        // the parameter goes before the fragment, if any
        if (anchor == -1) {
            return originalUrl + param;
        } else {
            return originalUrl.substring(0, anchor) + param + originalUrl.substring(anchor);
        }
    }

    public static String encodeUrl(String url) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return encoded;
    }


    /**
     * 解码链接中的查询参数并重新拼接到url中，出错时返回空串
     */
    public static String formatUrl(String originUrl) {
        String resultUrl = "";
        if(TextUtils.isEmpty(originUrl)){
            return resultUrl;
        }
        try {
            Uri uri = Uri.parse(originUrl);
            Set<String> names = uri.getQueryParameterNames();
            // Port, user info and fragment are dropped. Names form a set and getQueryParameter
            // returns the first value decoded, so "?a=1&a=2&b=x%20y" becomes "?a=1&b=x+y".
            resultUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                resultUrl = UrlUtil.appendUri(resultUrl, name, value);
            }
            return resultUrl;
        } catch (Exception e) {
            Log.e("UrlUtil", "Exception", e);
        }
        return "";
    }

}
