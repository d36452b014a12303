/*
 * Builds the request object for a component's data from its dataBinding and the page parameters.
 */
package com.alibaba.wireless.cybertron.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.Map;

/**
 * The mtop api a component's dataBinding names ({"api":..,"version":..,"param":{..}}), with the page's parameters
 * and the binding's own parameters (the binding's win).
 */
public class MtopApiBuilder {

    @SuppressWarnings("unchecked")
    public static MtopApi build(JSONObject dataBinding, Map<String, String> params) {
        MtopApi api = new MtopApi();
        // Page parameters go in first, so the binding's param entries put in later replace any
        // with the same key; for example page id=1 and param id=2 give id=2.
        if (params != null) {
            api.putAll(params);
        }
        if (dataBinding != null) {
            String name = dataBinding.getString("api");
            // Falls back to the apiName key. With neither key, and likewise with no version, the
            // fields keep what MtopApi gives them.
            if (name == null) {
                name = dataBinding.getString("apiName");
            }
            if (name != null) {
                api.API_NAME = name;
            }
            String version = dataBinding.getString("version");
            if (version != null) {
                api.VERSION = version;
            }
            JSONObject param = dataBinding.getJSONObject("param");
            if (param != null) {
                api.putAll(param);
            }
        }
        return api;
    }
}
