package com.alibaba.wireless.spacex.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexStore;
import com.alibaba.wireless.spacex.util.FileUtil;
import com.alibaba.wireless.util.AppUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key-value store of SpaceX data: a memory map in front of one file per key in the SpaceX
 * directory; the sync protocols are kept in preferences.
 */
public class SpacexStoreSupport implements SpacexStore {

    private static final String STORE_NAME = "store";
    private static final String PREFS = "spacex_store";
    private static SpacexStoreSupport instance;

    public Map<String, Object> memoryCache = new ConcurrentHashMap<>();

    public static synchronized SpacexStoreSupport instance() {
        if (instance == null) {
            instance = new SpacexStoreSupport();
        }
        return instance;
    }

    private SpacexStoreSupport() {
    }

    /**
     * The value under cacheKey of the object stored for bizGroup; with no cacheKey the whole
     * stored value.
     */
    @Override
    public Object getDataValue(String bizGroup, String cacheKey) {
        Object value = getCache(bizGroup);
        if (cacheKey == null) {
            return value;
        }
        if (value instanceof Map) {
            return ((Map) value).get(cacheKey);
        }
        return null;
    }

    @Override
    public void putChache(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        memoryCache.put(key, value);
        FileUtil.persistentObject(value instanceof Serializable ? value : JSON.toJSONString(value),
                FileUtil.getStorePath(STORE_NAME), key);
    }

    @Override
    public Object getCache(String key) {
        if (key == null) {
            return null;
        }
        Object value = memoryCache.get(key);
        if (value == null) {
            value = getCacheFromLocal(key);
            if (value != null) {
                memoryCache.put(key, value);
            }
        }
        return value;
    }

    @Override
    public void removeCache(String key) {
        if (key != null) {
            memoryCache.remove(key);
            removeCacheFromLocal(key);
        }
    }

    public Object getCacheFromLocal(String key) {
        return FileUtil.restoreObject(FileUtil.getStorePath(STORE_NAME), key);
    }

    public void removeCacheFromLocal(String key) {
        java.io.File[] files = FileUtil.getFileList(FileUtil.getStorePath(STORE_NAME));
        if (files != null) {
            for (java.io.File file : files) {
                if (file.getName().equals(key)) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public JSONObject getSyncProtocol(String key) {
        String text = getPrefs().getString(key, null);
        return text == null ? null : JSON.parseObject(text);
    }

    @Override
    public void setSyncProtocol(String key, JSONObject items) {
        getPrefs().edit().putString(key, items == null ? null : items.toJSONString()).apply();
    }

    private SharedPreferences getPrefs() {
        return AppUtil.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
