/*
 * Parses a JSON string into a Map with fastjson.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;

import java.util.Map;

public class SpacexParser {
    public static final String TAG = SpacexParser.class.getSimpleName();

    public static Map parse(String data){
        Map map = null;
        try {
            map = JSONObject.parseObject(data, Map.class);
        }catch (JSONException e){
            // Only JSONException is caught; it is logged and the still-null map is returned, so
            // callers must handle null.
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("Parse data to Map failed in SpacexParser!", e));
        }
        return map;
    }
}
