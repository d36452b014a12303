/*
 * Process-wide entry point to the spacex caches. It delegates to one ConfigCache and one
 * IndexCache, which both key data by bizGroup and fall back to files in the group's store
 * directory when memory misses. Writes go to memory and disk together, and removal clears both
 * memory maps and the stored files. It also tracks, in the Spacex SharedPreferences file, whether
 * the app version has changed since the last recorded entry.
 */
package com.alibaba.wireless.spacex.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.util.FileUtil;
import com.alibaba.wireless.spacex.util.SpacexUtils;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.VersionUtil;

import java.util.List;

public class CacheCenter {

    ConfigCache configCache;
    IndexCache indexCache;

    private static final String TAG = "spacex.CacheCenter";

    /**
     * Eagerly created singleton with a private constructor, so both caches exist once per process.
     */
    private final static CacheCenter instance = new CacheCenter();

    private CacheCenter() {
        configCache = new ConfigCache();
        indexCache = new IndexCache();
    }

    public static CacheCenter getInstance() {
        return instance;
    }

    /**
     * 按照bizGroup缓存Index
     */
    public void cacheIndex(GroupIndexModel model) {
        indexCache.cacheIndex(model);
    }

    /**
     * 根据bizGroup获取index
     */
    public GroupIndexModel getIndex(String bizGroup) {
        return indexCache.getIndex(bizGroup);
    }

    /**
     * 按照bizGroup、dataKey缓存config
     */
    public void cacheConfig(ConfigDataModel model) {
        // A map-valued config is merged into the stored one, so new keys overwrite old ones and
        // the remaining old keys are kept.
        configCache.cacheDiffConfig(model);
    }

    /**
     * 根据bizGroup、dataKey获取config
     */
    public ConfigDataModel getConfig(String bizGroup, String dataKey) {
        // A null or empty dataKey reads the entry stored under _default_.
        if (TextUtils.isEmpty(dataKey)) {
            dataKey = "_default_";
        }
        return configCache.getConfigData(bizGroup, dataKey);
    }

    /**
     * 获取bizGroup下的所有Config
     */
    public JSONObject getGroupConfig(String bizGroup) {
        return configCache.getGroupConfig(bizGroup);
    }

    public boolean isDataKeysMatch(String bizGroup, List<String> dataKeys) {
        return configCache.isDataKeysMatch(bizGroup, dataKeys);
    }

    /**
     * 判断是首次进入：判断上次进入版本和当前版本是否一致。
     */
    public boolean isFirstEnter() {
        // Returns true when no version is recorded (for example on the first run) or when the
        // recorded one differs from the current version name. It stays true until enterSuccess
        // stores the current version.
        SharedPreferences settings = AppBaseUtil.getApplication().getSharedPreferences("Spacex", Context.MODE_PRIVATE);
        String enterVersion = settings.getString("last_version", "");
        if (TextUtils.isEmpty(enterVersion) || !enterVersion.equals(getVersion())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置当前版本为最后一次进入的版本。
     */
    public void enterSuccess() {
        SharedPreferences settings = AppBaseUtil.getApplication().getSharedPreferences("Spacex", Context.MODE_PRIVATE);
        // apply writes asynchronously, but SharedPreferences updates its in-memory copy at once,
        // so an isFirstEnter call right after already sees the new value.
        settings.edit().putString("last_version", getVersion()).apply();
    }

    /**
     * 获取版本号
     */
    private String getVersion() {
        return VersionUtil.getVersionName(AppBaseUtil.getApplication());
    }

    /**
     * 根据groupName清理所有配置
     */
    public void removeGroup(String bizGroup) {
        try {
            // The steps run in order inside one try, so if one throws, the later ones are skipped
            // and the error is only logged.
            indexCache.clearIndexCache(bizGroup);
            configCache.cleanConfig(bizGroup);
            FileUtil.clearCacheFile(FileUtil.getStorePath(bizGroup));
        } catch (Exception e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("cleanConfig " + bizGroup, e));
        }
    }

    /**
     * 清理所有配置
     */
    public void removeAll() {
        try {
            indexCache.clearIndexCache();
            configCache.cleanConfig();
            // Clears the /spacex_dir cache files after both memory caches are emptied; failures
            // are logged, not thrown.
            FileUtil.clearCacheFile("/spacex_dir");
        } catch (Exception e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("cleanAllConfig", e));
        }
    }

}
