package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSONObject;

/**
 * SpacexStore
 *
 */
public interface SpacexStore {

    /**
     * Get data
     *
     * @param bizGroup
     * @param cacheKey
     * @return
     */
    public Object getDataValue(String bizGroup, String cacheKey);

    /**
     * Set cache
     *
     * @param key
     * @param value
     */
    public void putChache(String key, Object value);

    /**
     * Get cache item
     *
     * @param key
     * @return
     */
    public Object getCache(String key);

    /**
     * Remove cache item
     * @param key
     */
    public void removeCache(String key);

    /**
     * Get sync protocol
     * @param key
     * @return
     */
    public JSONObject getSyncProtocol(String key);

    /**
     * Set protocol items
     * @param key,
     * @param items
     */
    public void setSyncProtocol(String key, JSONObject items);
}
