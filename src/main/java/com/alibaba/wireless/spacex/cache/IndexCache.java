/*
 * Keeps one GroupIndexModel per bizGroup, both in memory and in a file named index inside that
 * group's store directory. cacheIndex writes to both; getIndex reads memory and, on a miss,
 * restores from the file and keeps the result. Clearing touches memory only.
 */
package com.alibaba.wireless.spacex.cache;

import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.util.FileUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class IndexCache {

    final static String FILE_NAME = "index";
    private Map<String, GroupIndexModel> mIndexMap;

    IndexCache() {
        mIndexMap = new ConcurrentHashMap<>();
    }

    void cacheIndex(GroupIndexModel model) {
        mIndexMap.put(model.bizGroup, model);
        persistentIndex(model);
    }

    private void persistentIndex(GroupIndexModel model) {
        FileUtil.persistentObject(model, FileUtil.getStorePath(model.bizGroup), FILE_NAME);
    }

    void clearIndexCache(String bizGroup) {
        mIndexMap.remove(bizGroup);
    }

    void clearIndexCache() {
        mIndexMap.clear();
    }

    /**
     * Synchronized so that concurrent misses do not each restore the file and overwrite the map.
     */
    synchronized GroupIndexModel getIndex(String bizGroupName) {
        GroupIndexModel model = mIndexMap.get(bizGroupName);
        if (model == null) {
            model = getConfigDataLocal(bizGroupName);
            if (model != null) {
                mIndexMap.put(bizGroupName, model);
            }
        }
        return model;
    }

    GroupIndexModel getConfigDataLocal(String bizGroup) {
        return (GroupIndexModel) FileUtil.restoreObject(FileUtil.getStorePath(bizGroup), FILE_NAME);
    }
}
