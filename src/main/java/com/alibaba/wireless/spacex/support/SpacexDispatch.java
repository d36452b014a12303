/*
 * Routes config data to listeners keyed by "bizGroup:dataKey". parseData runs each pushed group
 * through caching, validation and monitoring phases. It notifies listeners with the valid entries
 * only after the group's index has been handed to the cache. A notification that finds no listener
 * is remembered in bizChangeCache. Registering a listener for that key later replays the value
 * from CacheCenter, so late registrants still get data pushed before them. Both maps are plain
 * HashMaps held by the single eagerly created instance.
 */
package com.alibaba.wireless.spacex.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.util.SpacexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据分发类
 */
public class SpacexDispatch {

    private static final String TAG = "spacex.SpacexDispatch";

    private static SpacexDispatch instance = new SpacexDispatch();

    public static SpacexDispatch getInstance() {
        return instance;
    }

    private SpacexDispatch() {
        bizChangeListeners = new HashMap<>();
        bizChangeCache = new HashMap<>();
    }

    /**
     * Holds one listener per key, and registering never replaces an existing one.
     */
    private Map<String, SpacexBizGroupListener> bizChangeListeners;
    /**
     * Keys whose last notification found no listener; the value is only a marker, and an entry is
     * cleared once a notification reaches a listener.
     */
    private Map<String, Integer> bizChangeCache;

    /**
     * 注册配置数据变化通知
     */
    public void registBizGroupListener(String bizGroup, String dataKey, SpacexBizGroupListener listener) {
        String key = transferBizDataKey(bizGroup, dataKey);
        SpaceXMonitor.d(TAG, "registBizGroupListener! listener = " + key);
        // A second listener for the same key is ignored, and the first keeps receiving data until
        // it is unregistered.
        if (!bizChangeListeners.containsKey(key)) {
            bizChangeListeners.put(key, listener);
        }
        try {
            // Replay happens only for keys that missed a notification. The config is reread from
            // CacheCenter rather than kept here, and its own group and key are used to notify,
            // which clears the marker on success.
            if (bizChangeCache.get(key) != null) {
                SpaceXMonitor.d(TAG, "bizChangeCache has cache change not notify:" + key);
                // 尝试恢复之前未送达的回调
                ConfigDataModel configDataModel = CacheCenter.getInstance().getConfig(bizGroup, dataKey);
                if (configDataModel != null) {
                    notifyBizGroup(configDataModel.getBizGroup(), configDataModel.getDataKey(),
                            configDataModel.getDataValue());
                }
            }
        } catch (Exception e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("bizChangeCache restore fail", e));
        }
    }

    public void unRegistBizGroupListener(String bizGroup, String dataKey) {
        String key = transferBizDataKey(bizGroup, dataKey);
        if (bizChangeListeners.containsKey(key)) {
            bizChangeListeners.remove(key);
        }
    }

    public static interface CacheCallBack {

        /**
         * 缓存单个配置
         */
        void cacheConfig(ConfigDataModel configDataModel);

        /**
         * 缓存组索引
         */
        void cacheIndex(String namespace);

    }

    /**
     * 解析下发的配置数据，缓存并通知监听
     */
    public void parseData(Map<String, List<ConfigDataModel>> pushBizData, CacheCallBack cacheCallBack) {
        // Groups are handled one at a time, each with its own monitoring path, and a group's
        // listeners are notified before the next group is processed.
        for (Map.Entry<String, List<ConfigDataModel>> entry : pushBizData.entrySet()) {
            String group = entry.getKey();
            List<ConfigDataModel> groupdata = pushBizData.get(group);
            List<ConfigDataModel> eliminateInvalidData = new ArrayList<>();
            DPath mainDPath = SpaceXMonitor.getDPath("push_parse", group);
            SpaceXMonitor.finishPhase(mainDPath, "spacex_phase_group_begin", null);
            for (ConfigDataModel eachConfig : groupdata) {
                String dataKey = eachConfig.getDataKey();
                DPath subDPath = SpaceXMonitor.getSubDPath(mainDPath);
                SpaceXMonitor.finishPhase(subDPath, dataKey, null);
                // 缓存配置数据
                if (cacheCallBack != null) {
                    cacheCallBack.cacheConfig(eachConfig);
                    SpaceXMonitor.finishPhase(subDPath, "spacex_cache_config_success", null);
                }
                // 数据校验
                boolean dataValid = SpacexUtils.isDataValid(eachConfig);
                // Storing the result with checkValid set lets SpacexServiceSupport.getData reuse
                // it instead of validating again.
                eachConfig.setCheckValid(true);
                eachConfig.setDataValid(dataValid);
                if (dataValid) {
                    eliminateInvalidData.add(eachConfig);
                }
                SpaceXMonitor.finishPhase(subDPath, eachConfig.extraInfo, null);
                SpaceXMonitor.finishPhaseSuccess(subDPath);
                // AB Group UT 日志收集
                if ("alibaba_ab_group".equals(group)) {
                    HashMap<String, String> argsMap = new HashMap<>();
                    argsMap.put("extraInfo", eachConfig.extraInfo);
                    SpaceXMonitor.utLog("AB_CLIENT_ARRANGE_DATA", argsMap);
                }
            }
            SpaceXMonitor.finishPhase(mainDPath, "spacex_phase_group_end", null);
            // 缓存组索引
            if (cacheCallBack != null) {
                cacheCallBack.cacheIndex(group);
            }
            SpaceXMonitor.finishPhase(mainDPath, "spacex_cache_index_success", null);
            // 通知监听
            for (ConfigDataModel eachConfig : eliminateInvalidData) {
                SpacexDispatch.getInstance()
                        .notifyBizGroup(group, eachConfig.getDataKey(), eachConfig.getDataValue());
                HashMap<String, String> ext = new HashMap<>();
                ext.put("bizGroup", group);
                ext.put("dataKey", eachConfig.getDataKey());
                ext.put("bizData", eachConfig.getDataValue().toJSONString());
                SpaceXMonitor.diagnose(mainDPath, "spacex_notify_each", ext);
            }
            SpaceXMonitor.finishPhaseSuccess(mainDPath);
        }
    }

    private void notifyBizGroup(String bizGroup, String dataKey, JSON data) {
        String key = transferBizDataKey(bizGroup, dataKey);
        SpacexBizGroupListener listener = bizChangeListeners.get(key);
        if (listener != null) {
            listener.onDataChange(data);
            SpaceXMonitor.d(TAG, "notify ok! listener = " + key);
            bizChangeCache.remove(key);
        } else {
            SpaceXMonitor.e(TAG, "notify null! listener = " + key);
            bizChangeCache.put(key, 1);
        }
    }

    /**
     * Only null becomes _default_: ("home", null) gives "home:_default_", while an empty dataKey
     * gives "home:".
     */
    private String transferBizDataKey(String bizGroup, String dataKey) {
        if (dataKey == null) {
            dataKey = "_default_";
        }
        return bizGroup + ":" + dataKey;
    }

}
