package com.alibaba.wireless.compute.runtime.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * What happened to a view the runtime showed: its params say which (e.g. type "dismiss" with its
 * dismissType, "noshow", "error").
 */
public class ShowUIEvent {
    private final Map<String, Object> params = new HashMap<>();

    public ShowUIEvent(Map<String, Object> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
