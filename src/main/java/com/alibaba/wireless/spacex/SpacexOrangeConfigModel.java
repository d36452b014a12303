/*
 * Bean that fastjson fills from Orange's "gray" or "online" JSON: a groups array whose items carry
 * a bizGroup name, plus a strategy object.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class SpacexOrangeConfigModel {
    private JSONArray groups;
    private JSONObject strategy;

    public JSONArray getGroups() {
        return groups;
    }

    public void setGroups(JSONArray groups) {
        this.groups = groups;
    }

    public JSONObject getStrategy() {
        return strategy;
    }

    public void setStrategy(JSONObject strategy) {
        this.strategy = strategy;
    }
}
