package com.alibaba.wireless.roc.util;

import java.util.HashMap;
import java.util.Map;

/**
 * An event a page's components post to the page (e.g. "decoration" with spanCount and spacing).
 */
public class RocEvent {

    private final String type;
    private final Map<String, String> params;

    public RocEvent(String type) {
        this(type, null);
    }

    public RocEvent(String type, Map<String, String> params) {
        this.type = type;
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public String getType() {
        return type;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
