/*
 * Implements SpacexService as one shared instance. Reads come from CacheCenter, and a cache miss
 * triggers init plus an asynchronous pull transaction while the caller gets its fallback value.
 * Listener calls are passed to SpacexDispatch, and setConfig feeds locally supplied default data
 * through the same parseData path that pushed data takes. Every network step is a transaction
 * submitted to TransactionManager, so results reach callers later through the cache or through
 * listeners.
 */
package com.alibaba.wireless.spacex.support;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.SpacexStore;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.transaction.TransactionManager;
import com.alibaba.wireless.spacex.transaction.impl.InitTransaction;
import com.alibaba.wireless.spacex.transaction.impl.PullDiffTransaction;
import com.alibaba.wireless.spacex.transaction.impl.PullQrDataTransaction;
import com.alibaba.wireless.spacex.transaction.impl.PullSingleTransaction;
import com.alibaba.wireless.spacex.util.ModelUtil;
import com.alibaba.wireless.spacex.util.SpacexUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpacexServiceSupport implements SpacexService {

    private static SpacexServiceSupport instance = new SpacexServiceSupport();

    public static SpacexServiceSupport instance() {
        if (instance == null) {
            instance = new SpacexServiceSupport();
        }
        return instance;
    }

    private SpacexServiceSupport() {
    }

    /**
     * Static, so init's transaction is submitted once per process no matter how many entry points
     * call it.
     */
    private static boolean isInit = false;

    @Override
    public synchronized void init() {
        if (!isInit) {
            isInit = true;
            SpaceXMonitor.init();
            // Init 操作
            InitTransaction initTransaction = new InitTransaction(null);
            TransactionManager.getInstance().submitTransaction(initTransaction);
        }
    }

    @Override
    public void init(Context context, ServiceConfig env) {
        // Context and env are not used; all three init entry points end in the same one-time init.
        init();
    }

    @Override
    public void lazyInit() {
        init();
    }

    @Override
    public void destory() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }

    /**
     * The service keeps its data in SpacexStoreSupport's instance; it takes no other store.
     */
    @Override
    public void initStore(SpacexStore store) {
    }

    @Override
    public synchronized void registBizGroupListener(String bizGroup, String dataKey, SpacexBizGroupListener listener) {
        SpacexDispatch.getInstance().registBizGroupListener(bizGroup, dataKey, listener);
    }

    @Override
    public synchronized void unRegistBizGroupListener(String bizGroup, String dataKey) {
        SpacexDispatch.getInstance().unRegistBizGroupListener(bizGroup, dataKey);
    }

    @Override
    @Deprecated
    public synchronized JSONObject getDataByBiz(String namespace) {
        return getDataByBiz(namespace, null);
    }

    @Override
    @Deprecated
    public synchronized JSONObject getDataByBiz(String namespace, JSONObject extInfo) {
        // On a miss the pull runs in the background, so this call returns extInfo and a later call
        // can find the cached group.
        JSONObject namespaceConf = CacheCenter.getInstance().getGroupConfig(namespace);
        if (namespaceConf == null) {
            // 异步Pull配置并缓存
            init();
            HashMap<String, String> argsMap = new HashMap<String, String>();
            argsMap.put("bizGroup", namespace);
            argsMap.put("nameSpace", SpacexConfig.getOrangeConfigGroupName());
            PullSingleTransaction pullSingleTransaction = new PullSingleTransaction(argsMap);
            TransactionManager.getInstance().submitTransaction(pullSingleTransaction);
            namespaceConf = extInfo;
        }
        return namespaceConf;
    }

    @Deprecated
    @Override
    public synchronized JSON getData(String bizGroup, String dataKey) {
        return getData(bizGroup, dataKey, null);
    }

    @Override
    public synchronized JSON getData(String bizGroup, String dataKey, JSON extInfo) {
        // TextUtils.isEmpty covers both null and "", so getData("home", "", fallback) reads the
        // home/_default_ entry.
        if (TextUtils.isEmpty(dataKey)) {
            dataKey = "_default_";
        }
        ConfigDataModel configVO = CacheCenter.getInstance().getConfig(bizGroup, dataKey);
        if (configVO == null) {
            // 异步Pull配置并缓存
            init();
            HashMap<String, String> argsMap = new HashMap<String, String>();
            argsMap.put("bizGroup", bizGroup);
            argsMap.put("nameSpace", SpacexConfig.getOrangeConfigGroupName());
            // The pull is for the whole bizGroup, not just this dataKey.
            PullSingleTransaction pullSingleTransaction = new PullSingleTransaction(argsMap);
            TransactionManager.getInstance().submitTransaction(pullSingleTransaction);
            return extInfo;
        }
        boolean isDataVaild = false;
        // Configs that came through parseData already carry their validity; any others are checked
        // again on each read.
        if (configVO.isCheckValid()) {
            isDataVaild = configVO.isDataValid();
        } else {
            isDataVaild = SpacexUtils.isDataValid(configVO);
        }
        // An invalid cached config gives the caller extInfo, as a miss does, but no pull is
        // started.
        return isDataVaild ? configVO.getDataValue() : extInfo;
    }

    @Deprecated
    public synchronized void getQRCodeSyncDraftData(String data) {
        // The string must contain getQrCode?data= followed by a JSON object of string values;
        // without the marker dl has one element and dl[1] throws.
        String[] dl = data.split("getQrCode\\?data=");
        HashMap<String, String> args = JSONObject.parseObject(dl[1], new TypeReference<HashMap<String, String>>() {
        });
        PullQrDataTransaction pullQrDataTransaction = new PullQrDataTransaction(args);
        TransactionManager.getInstance().submitTransaction(pullQrDataTransaction);
    }

    /**
     * The group list used while Orange has no config for SpaceX.
     */
    public String getDefaultOrangeConf() {
        return SpacexConfig.getDefaultOrangeConf();
    }

    /**
     * Syncs the namespace's groups again, as a retry after a failed sync.
     */
    public void onCheckConfigUpdate(String nameSpace, DPath path) {
        // Submits a diff pull of the namespace tagged with SPACEX_PUSH_RETRY.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nameSpace", nameSpace);
        params.put("type", SpaceXMonitor.SPACEX_PUSH_RETRY);
        TransactionManager.getInstance().submitTransaction(new PullDiffTransaction(params));
    }

    @Override
    public void setConfig(String bizGroupData, String bizData) {
        // Both inputs are required, and either being null or empty makes this a no-op, as does a
        // parse that yields no groups or no config map.
        if (TextUtils.isEmpty(bizGroupData) || TextUtils.isEmpty(bizData)) {
            return;
        }
        try {
            // bizGroupData is a JSON array of group index objects, and bizData is the per-group
            // config map that ModelUtil parses.
            final List<GroupIndexModel> groupData = JSON.parseArray(bizGroupData, GroupIndexModel.class);
            final Map<String, List<ConfigDataModel>> parseDefaltConfig = ModelUtil.parseDefaltConfig(bizData);
            if (groupData == null || parseDefaltConfig == null || parseDefaltConfig.size() == 0) {
                return;
            }
            // Reuses the push path, so valid entries also reach registered listeners as if they
            // had been pushed.
            SpacexDispatch.getInstance().parseData(parseDefaltConfig, new SpacexDispatch.CacheCallBack() {

                @Override
                public void cacheConfig(ConfigDataModel configDataModel) {
                    // 更新缓存
                    GroupIndexModel findIndexModel = ModelUtil.findIndexModel(groupData, configDataModel.getBizGroup());
                    // Configs of groups missing from groupData are neither indexed nor cached, but
                    // parseData still validates them and notifies listeners for the valid ones.
                    if (findIndexModel != null) {
                        // The dataKey is added to the group's index before the config is cached,
                        // so the index cached later lists it.
                        findIndexModel.addDataKey(configDataModel.getDataKey());
                        CacheCenter.getInstance().cacheConfig(configDataModel);
                    }
                }

                @Override
                public void cacheIndex(String namespace) {
                    GroupIndexModel findIndexModel = ModelUtil.findIndexModel(groupData, namespace);
                    if (findIndexModel != null) {
                        CacheCenter.getInstance().cacheIndex(findIndexModel);
                    }
                }
            });
        } catch (Exception e) {
            // Any parse or cache failure is printed and swallowed, and groups handled before the
            // failure stay cached.
            e.printStackTrace();
        }
    }

}
