// Stand-in for the analytics SDK (not served): turns event properties into a string map.
package com.alibaba.analytics.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MapUtils {
    public static Map<String, String> convertPropertiesToMap(Properties properties) {
        Map<String, String> map = new HashMap<String, String>();
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        }
        return map;
    }
}
