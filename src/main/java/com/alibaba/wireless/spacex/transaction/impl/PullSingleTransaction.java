/*
 * Pulls the config data of one business group from the server and caches it, choosing the gray or
 * online channel for that group. The constructor takes the group and namespace from the
 * transaction data. beginTransaction must run before commitTransaction, because it fills the two
 * strategy configs that getIndex and both request builders read without null checks.
 * commitTransaction sends a request that names the group in exactly one of two version maps, then
 * lets SpacexDispatch parse the reply and call back to store each config and group index in
 * CacheCenter. Offline and network failures are handed to retryTransaction, while other failures
 * return false.
 */
package com.alibaba.wireless.spacex.transaction.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.AliMomoSyncRequestAPi;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.alibaba.wireless.spacex.support.SpacexDispatch;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;
import com.alibaba.wireless.util.NetWorkUtils;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class PullSingleTransaction extends BaseTransaction {
    private static final String TAG = "spacex.PullSingleTransaction";
    private GrayOrangeConfig grayOrangeConfig;
    private OnlineOrangeConfig onlineOrangeConfig;
    private String bizGroup;
    private String nameSpace = "0";

    /**
     * Reads the group and namespace from the transaction data; both feed getTransactionIdentity,
     * and nameSpace also selects the Orange namespace read in beginTransaction.
     */
    public PullSingleTransaction(HashMap<String, String> data) {
        super(data);
        bizGroup = data.get("bizGroup");
        nameSpace = data.get("nameSpace");
    }

    @Override
    public void beginTransaction() {
        setPath(SpaceXMonitor.getDPath("push_single"));
        super.beginTransaction();
        // Loads the namespace's Orange entries; the "gray" and "online" keys each hold a JSON
        // document that is parsed into a strategy config.
        Map<String, String> orangeMap = OrangeConfig.getInstance().getConfigs(nameSpace);
        if (orangeMap == null) {
            defaultBegin();
        } else {
            try {
                grayOrangeConfig = JSON.parseObject(orangeMap.get("gray"), GrayOrangeConfig.class);
                onlineOrangeConfig = JSON.parseObject(orangeMap.get("online"), OnlineOrangeConfig.class);
                // A null parse result is replaced on each side: gray with an empty config, online
                // with the built-in default conf.
                if (grayOrangeConfig == null) {
                    grayOrangeConfig = new GrayOrangeConfig();
                }
                if (onlineOrangeConfig == null) {
                    onlineOrangeConfig = new OnlineOrangeConfig();
                    onlineOrangeConfig.initWithDefaultConf(SpacexConfig.getDefaultOrangeConf());
                }
            } catch (Throwable throwable) {
                SpaceXMonitor.finishPhaseError(getPath(), "spacex_init_data_fail", SpaceXMonitor.getErrorPro("beginTransaction",throwable));
                defaultBegin();
            }
        }
    }

    private void defaultBegin() {
        grayOrangeConfig = new GrayOrangeConfig();
        onlineOrangeConfig = new OnlineOrangeConfig();
        onlineOrangeConfig.initWithDefaultConf(SpacexConfig.getDefaultOrangeConf());
    }

    @Override
    public boolean commitTransaction() {
        SpaceXMonitor.d(TAG, "spacex_single " + bizGroup);
        try {
            // With no network, the attempt goes to retryTransaction and true is returned, so the
            // caller does not treat it as a failure.
            if (NetWorkUtils.getNetWork().equals("none")) {
                SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_nonet", null);
                retryTransaction();
                return true;
            }

            // Exactly one of the two version maps names bizGroup with version 0, depending on
            // whether the gray config marks the group as gray; the other is an empty object.
            NetResult netResult = AliMomoSyncRequestAPi.requestGetBatchgetBizModelList(
                    1L,
                    10L,
                    getRequestOnline(),
                    getRequestGray(),
                    0L);

            // Only a network-type failure is retried; any other error code is recorded and thrown,
            // so the catch below returns false.
            if (!netResult.isSuccess()) {
                if (!ServiceManager.get(NetService.class).isNetWorkError(netResult)) {
                    SpaceXMonitor.finishPhase(getPath(), netResult.errCode, null);
                    throw new Exception("SpacexException : spacex sync mtop netResult faile -> apiCode = " + netResult.errCode + ", responseCode = " + netResult.responseCode);
                }
                SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_net_error", null);
                retryTransaction();
                return true;
            }

            ConfigListResponse response = (ConfigListResponse) netResult.getData();
            if (response == null) {
                SpaceXMonitor.finishPhase(getPath(), "spacex_getdata_phase_request_empty", null);
                throw new Exception("SpacexException : spacex sync mtop netResult faile -> response is null");
            }

            // An empty list counts as success with nothing to cache.
            if (response.getData() == null || response.getData().size() <= 0) {
                SpaceXMonitor.d(TAG, "spacex single get data -> null");
                return true;
            }

            // The dispatcher drives the storing: it calls cacheConfig for each config and
            // cacheIndex for each group, and both callbacks look up the group index through
            // getIndex.
            SpacexDispatch.getInstance().parseData(response.getData(), new SpacexDispatch.CacheCallBack() {
                @Override
                public void cacheConfig(ConfigDataModel config) {
                    // The index object is the one held in the strategy config, so added data keys
                    // accumulate there, and cacheIndex caches that same object.
                    GroupIndexModel index = getIndex(config.getBizGroup());
                    if (index != null) {
                        index.addDataKey(config.getDataKey());
                    }
                    CacheCenter.getInstance().cacheConfig(config);
                }

                @Override
                public void cacheIndex(String bizGroup) {
                    GroupIndexModel index = getIndex(bizGroup);
                    // A group missing from the chosen config map yields null, and then no index is
                    // cached.
                    if (index != null) {
                        CacheCenter.getInstance().cacheIndex(index);
                    }
                }
            });

            return true;
        } catch (Throwable throwable) {
            SpaceXMonitor.finishPhaseError(getPath(), "spacex_occur_fail", SpaceXMonitor.getErrorPro("spacex_single " + bizGroup, throwable));
            return false;
        }
    }

    private GroupIndexModel getIndex(String bizGroup) {
        // The gray config decides which map holds the group's index, matching the channel chosen
        // by getRequestOnline and getRequestGray.
        if (grayOrangeConfig.isGrayVersion(bizGroup)) {
            return grayOrangeConfig.getGroupsMap().get(bizGroup);
        } else {
            return onlineOrangeConfig.getGroupsMap().get(bizGroup);
        }
    }

    private String getRequestOnline() {
        // For example, a non-gray group "home" gives {"home":0} here and {} from getRequestGray.
        JSONObject requestVersions = new JSONObject();
        if (!grayOrangeConfig.isGrayVersion(bizGroup)) {
            requestVersions.put(bizGroup, new Long(0));
        }

        return requestVersions.toJSONString();
    }

    private String getRequestGray() {
        JSONObject requestVersions = new JSONObject();
        if (grayOrangeConfig.isGrayVersion(bizGroup)) {
            requestVersions.put(bizGroup, new Long(0));
        }

        return requestVersions.toJSONString();
    }

    @Override
    protected String getTransactionIdentity() {
        return "pullSingle." + nameSpace + ":" + bizGroup;
    }
}
