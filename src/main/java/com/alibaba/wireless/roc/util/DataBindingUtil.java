/*
 * Extracts the value after a "dataBinding": key from a JSON string by plain text search, returning
 * it either parsed with fastjson or as raw text.
 */
package com.alibaba.wireless.roc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class DataBindingUtil {
    /**
     * Null or empty input gives null.
     */
    public static HashMap getDataBinding(String dataBindingStr) {
        HashMap dataBinding = null;
        if(!TextUtils.isEmpty(dataBindingStr)) {
            int index = dataBindingStr.indexOf("\"dataBinding\":");
            String bindingStr = dataBindingStr;
            // Without the key the whole string is parsed; with it, only the text after the colon
            // is. Example: {"dataBinding":{"k":"v"}} gives the tail {"k":"v"}}.
            if (index != -1) {
                bindingStr = dataBindingStr.substring(index + "\"dataBinding\":".length());
            }
            dataBinding = JSONObject.parseObject(bindingStr, HashMap.class);
        }
        return dataBinding;
    }

    /**
     * Null or empty input comes back unchanged.
     */
    public static String getDataBindingString(String dataBindingStr) {
        String dataBinding = dataBindingStr;
        if(!TextUtils.isEmpty(dataBindingStr)) {
            int index = dataBindingStr.indexOf("\"dataBinding\":");
            if (index != -1) {
                dataBinding = dataBindingStr.substring(index + "\"dataBinding\":".length());
            }
        }
        return dataBinding;
    }
}
