/*
 * Builds text and JSON snapshots from the Orange configs of the first SpaceX namespace and from
 * CacheCenter. When Orange has no map for that namespace, the type reads "default", online groups
 * come from the app's default conf, and the gray views are empty or the text "null".
 */
package com.alibaba.wireless.spacex.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Read-only views of the SpaceX caches and of the Orange config in use, for the diagnose report
 * and the developer screen.
 */
public class SpacexCacheDevelop {

    /**
     * A null map is the signal, used by every method below, that Orange holds no config for the
     * namespace.
     */
    private static Map<String, String> getOrangeConfigs() {
        return OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
    }

    public static String getConfigType() {
        return getOrangeConfigs() == null ? "default" : "orange";
    }

    public static String getOnlineProtocol() {
        Map<String, String> map = getOrangeConfigs();
        return map == null ? SpacexConfig.getDefaultOrangeConf() : map.get("online");
    }

    public static String getGrayProtocol() {
        Map<String, String> map = getOrangeConfigs();
        // With no Orange map this returns the four-letter text "null"; with a map lacking a "gray"
        // key it returns a real null.
        return map == null ? "null" : map.get("gray");
    }

    public static String getStrategy() {
        Map<String, String> map = getOrangeConfigs();
        if (map == null) {
            return "default not have strategy";
        }
        GrayOrangeConfig gray = JSON.parseObject(map.get("gray"), GrayOrangeConfig.class);
        OnlineOrangeConfig online = JSON.parseObject(map.get("online"), OnlineOrangeConfig.class);
        // Joins the gray and online strategies with a newline; a null parse result shows as null,
        // so both missing gives "null\nnull".
        return String.valueOf(gray == null ? null : gray.strategy) + '\n' + (online == null ? null : online.strategy);
    }

    /**
     * Memory cache by "bizGroup:dataKey".
     */
    public static Map<String, JSONObject> getAllInMemory() {
        Map<String, JSONObject> result = new HashMap<>();
        ConfigCache cache = CacheCenter.getInstance().configCache;
        // Each key of the config map is looked up again through getGroupConfig, so the values are
        // what the cache returns now for that key.
        for (String group : cache.mConfigMap.keySet()) {
            result.put(group, cache.getGroupConfig(group));
        }
        return result;
    }

    public static Map<String, JSONObject> getAllOnlineInCache() {
        Map<String, JSONObject> result = new HashMap<>();
        List<GroupIndexModel> groups = getOnlineGroups();
        if (groups != null) {
            for (GroupIndexModel group : groups) {
                // Keyed by bizGroup, so two index entries with the same bizGroup leave one result.
                result.put(group.bizGroup, getIndexAndConfig(group.bizGroup));
            }
        }
        return result;
    }

    public static Map<String, JSONObject> getAllGrayInCache() {
        Map<String, JSONObject> result = new HashMap<>();
        Map<String, String> map = getOrangeConfigs();
        if (map != null) {
            GrayOrangeConfig gray = JSON.parseObject(map.get("gray"), GrayOrangeConfig.class);
            if (gray != null && gray.groups != null) {
                for (GroupIndexModel group : gray.groups) {
                    result.put(group.bizGroup, getIndexAndConfig(group.bizGroup));
                }
            }
        }
        return result;
    }

    private static List<GroupIndexModel> getOnlineGroups() {
        Map<String, String> map = getOrangeConfigs();
        if (map == null) {
            String conf = SpacexConfig.getDefaultOrangeConf();
            // The default conf is parsed as a bare array of group indexes, while the Orange
            // "online" value is an object carrying groups and a strategy; an empty default conf
            // gives null and so an empty result map.
            return TextUtils.isEmpty(conf) ? null : JSON.parseArray(conf, GroupIndexModel.class);
        }
        OnlineOrangeConfig online = JSON.parseObject(map.get("online"), OnlineOrangeConfig.class);
        return online == null ? null : online.groups;
    }

    private static JSONObject getIndexAndConfig(String bizGroup) {
        JSONObject json = new JSONObject();
        GroupIndexModel index = CacheCenter.getInstance().getIndex(bizGroup);
        // The index goes in as its toString text, or null when CacheCenter has none for the group.
        json.put("index", index == null ? null : index.toString());
        json.put("config", CacheCenter.getInstance().getGroupConfig(bizGroup));
        return json;
    }
}
