/*
 * Two-level cache of config entries, keyed first by bizGroup and then by dataKey, backed by one
 * file per dataKey in the group's store directory. Reads check memory first; on a miss they
 * restore from the file and keep the result in memory. cacheDiffConfig merges map-valued data into
 * the previous entry before storing to both memory and file. getGroupConfig and isDataKeysMatch
 * work from the directory listing, which also holds the index file kept by IndexCache.
 */
package com.alibaba.wireless.spacex.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ConfigCache {
    //按bizGroup组装的config数据
    Map<String, ConcurrentHashMap<String, ConfigDataModel>> mConfigMap;

    ConfigCache() {
        mConfigMap = new ConcurrentHashMap<>();
    }

    ConfigDataModel getConfigData(String bizGroupName, String dataKeyName) {
        ConcurrentHashMap<String, ConfigDataModel> keyMap = mConfigMap.get(bizGroupName);
        ConfigDataModel dataModel = null;
        if (keyMap != null) {
            dataModel = keyMap.get(dataKeyName);
        }
        // A memory miss restores the entry from its dataKey file, and a hit from disk is put back
        // into memory so later reads skip the file.
        if (dataModel == null) {
            dataModel = getConfigDataLocal(bizGroupName, dataKeyName);
            if (dataModel != null) {
                cacheConfig(dataModel);
            }
        }
        return dataModel;
    }

    JSONObject getGroupConfig(String bizGroupName) {
        JSONObject jsonObject = new JSONObject();
        ConcurrentHashMap<String, ConfigDataModel> keyMap = mConfigMap.get(bizGroupName);
        // Files are read only when the group is absent from memory; once the group is present,
        // only its in-memory entries are returned.
        if (keyMap == null) {
            File[] files = FileUtil.getFileList(FileUtil.getStorePath(bizGroupName));
            keyMap = new ConcurrentHashMap<>();
            // The index file shares this directory, so it is skipped rather than read as a config.
            for (File file : files) {
                //跳过index文件
                if (IndexCache.FILE_NAME.equals(file.getName())) {
                    continue;
                }
                ConfigDataModel cfg = getConfigDataLocal(bizGroupName, file.getName());
                if (cfg != null) {
                    cacheConfig(cfg);
                    keyMap.put(file.getName(), cfg);
                }
            }
        }
        for (Map.Entry<String, ConfigDataModel> cfg : keyMap.entrySet()) {
            jsonObject.put(cfg.getKey(), JSON.toJSON(cfg.getValue()));
        }
        return jsonObject;
    }

    /**
     * True when every requested key has a file of the same name; extra files are ignored. For keys
     * [a, b] and files [a, index], b is left over and the result is false; an empty key list gives
     * true.
     */
    boolean isDataKeysMatch(String bizGroupName, List<String> dataKeys) {
        File[] files = FileUtil.getFileList(FileUtil.getStorePath(bizGroupName));
        HashMap<String, Integer> keyMap = new HashMap<>(dataKeys.size());
        for (String key : dataKeys) {
            keyMap.put(key, 1);
        }
        if (files != null && files.length > 0) {
            for (File file : files) {
                keyMap.remove(file.getName());
            }
        }
        return (keyMap.size() == 0);
    }

    void cacheDiffConfig(ConfigDataModel configData) {
        if (configData == null) {
            return;
        }
        // Looking up the previous entry may itself load that entry from disk.
        ConfigDataModel preConfig = getConfigData(configData.getBizGroup(), configData.getDataKey());
        //合并新旧config，拼接diff的数据
        if (preConfig != null && configData.isMapValue() && preConfig.isMapValue()) {
            ((JSONObject) preConfig.getDataValue()).putAll((JSONObject) configData.getDataValue());
            // Map values are merged in place into the old object, with new keys winning: old {a:1,
            // b:2} plus new {b:3} gives {a:1, b:3}. Other value types simply replace the old
            // entry.
            configData.setDataValue(preConfig.getDataValue());
        }
        cacheConfig(configData);
        persistentConfig(configData);
    }

    /**
     * The group map is created on first use, and a repeated dataKey replaces the older entry.
     */
    void cacheConfig(ConfigDataModel configData) {
        ConcurrentHashMap<String, ConfigDataModel> keyMap = mConfigMap.get(configData.getBizGroup());
        if (keyMap == null) {
            keyMap = new ConcurrentHashMap<>();
            mConfigMap.put(configData.getBizGroup(), keyMap);
        }
        keyMap.put(configData.getDataKey(), configData);
    }

    private void persistentConfig(ConfigDataModel model) {
        FileUtil.persistentObject(model, FileUtil.getStorePath(model.getBizGroup()), model.getDataKey());
    }

    /**
     * Only the in-memory group is dropped; CacheCenter removes the files separately.
     */
    void cleanConfig(String bizGroup) {
        ConcurrentHashMap<String, ConfigDataModel> keyMap = mConfigMap.get(bizGroup);
        if (keyMap != null) {
            keyMap.clear();
            mConfigMap.remove(bizGroup);
        }
    }

    void cleanConfig() {
        Iterator<ConcurrentHashMap<String, ConfigDataModel>> it = mConfigMap.values().iterator();
        while (it.hasNext()) {
            ConcurrentHashMap<String, ConfigDataModel> temp = it.next();
            temp.clear();
        }
        mConfigMap.clear();
    }

    ConfigDataModel getConfigDataLocal(String bizGroup, String dataKey) {
        return (ConfigDataModel) FileUtil.restoreObject(FileUtil.getStorePath(bizGroup), dataKey);
    }
}
