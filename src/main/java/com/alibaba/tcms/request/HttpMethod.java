/*
 * Lists the supported HTTP verbs and maps a name case-insensitively to one of them with a
 * caller-chosen fallback, so "post" gives POST while "PUT" or null give defVal.
 */
package com.alibaba.tcms.request;

/**
 * http请求method
 */
public enum HttpMethod {
    GET,
    POST;

    public static HttpMethod valueOf(String method, HttpMethod defVal) {
        if (method == null)
            return defVal;
        if (method.equalsIgnoreCase(GET.name())) {
            return GET;
        } else if (method.equalsIgnoreCase(POST.name())) {
            return POST;
        }
        return defVal;
    }
}
