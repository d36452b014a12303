/*
 * Collects online groups with their timestamps and gray groups into two JSON objects that are
 * created on first use, and reports whether any group was added.
 */
package com.alibaba.wireless.spacex.mtop.config;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigListRequestDO implements IMTOPDataObject {
    JSONObject online;
    JSONObject gray;

    public void addOnlineGroup(String group, long time) {
        if (online == null) {
            online = new JSONObject();
        }
        online.put(group, time);
    }

    public void addGrayGroup(String group) {
        if (gray == null) {
            gray = new JSONObject();
        }
        // Gray groups carry no timestamp, so each one is stored with 0. Adding the same group
        // again overwrites its earlier value.
        gray.put(group, 0L);
    }

    public String getOnlineString() {
        return "";
    }

    public String getGrayString() {
        return "";
    }

    public boolean hasGroup() {
        // False only while neither map holds an entry, for example on a fresh object.
        return !((online == null || online.size() == 0) && (gray == null || gray.size() == 0));

    }
}
