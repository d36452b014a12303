package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.Service;

/**
 * SpacexService
 *
 */
public interface SpacexService extends Service {

    void init();

    /**
     * Registered biz group listener
     *
     * @param bizGroup
     * @param key
     * @param listener
     */
    void registBizGroupListener(String bizGroup, String key, SpacexBizGroupListener listener);

    /**
     * UnRegistered biz group listener
     *
     * @param bizGroup
     * @param key
     */
    void unRegistBizGroupListener(String bizGroup, String key);

    /**
     * Get data with cache
     *
     * @param bizGroup
     * @param cacheKey
     * @return
     */
    JSON getData(String bizGroup, String cacheKey);

    /**
     * Get source data by biz group
     * @param bizGroup
     * @return
     */
    Object getDataByBiz(String bizGroup);

    /**
     * Init store
     *
     * @param store
     */
    void initStore(SpacexStore store);

    JSONObject getDataByBiz(String bizGroup, JSONObject extInfo);

    JSON getData(String bizGroup, String cacheKey, JSON extInfo);

    void setConfig(String bizGroupData, String bizData);
}
