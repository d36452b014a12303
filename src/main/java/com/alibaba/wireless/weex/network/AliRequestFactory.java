/*
 * Turns a page's JSON request description into a network-channel RequestImpl: url from "url",
 * method upper-cased, and each header value turned into a string.
 */
package com.alibaba.wireless.weex.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import anetwork.channel.Request;
import anetwork.channel.entity.RequestImpl;

/**
 * Builds the HTTP request a weex page describes: {"url":..,"method":..,"headers":{..}}.
 */
public class AliRequestFactory {

    public static Request createRequest(String params) {
        JSONObject json = JSON.parseObject(params);
        RequestImpl request = new RequestImpl(json.getString("url"));
        String method = json.getString("method");
        if (method != null) {
            // Upper-casing lets pages write "post" or "Post"; with no "method" key the request
            // keeps its own default method.
            request.setMethod(method.toUpperCase());
        }
        JSONObject headers = json.getJSONObject("headers");
        if (headers != null) {
            for (Map.Entry<String, Object> e : headers.entrySet()) {
                // String.valueOf turns a non-string value such as 1 into "1".
                request.addHeader(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return request;
    }
}
