/*
 * Serialises a handler's answer with fastjson. A fresh instance prints {"success":false}, since
 * success defaults to false and a null data map is left out.
 */
package com.alibaba.wireless.windvane;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * What a native handler answers to the page: {"success":..,"data":{..}}.
 */
public class AliWvJSNativeResult {

    public boolean success;

    public Map<String, Object> data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @SuppressWarnings("unchecked")
    public void setData(Map<String, ?> data) {
        // Unchecked cast: the caller's map itself is stored, not a copy, so later changes to it
        // show in toString.
        this.data = (Map<String, Object>) data;
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("success", success);
        if (data != null) {
            map.put("data", data);
        }
        return JSON.toJSONString(map);
    }
}
