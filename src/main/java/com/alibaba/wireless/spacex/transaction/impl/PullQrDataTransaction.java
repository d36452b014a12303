package com.alibaba.wireless.spacex.transaction.impl;

import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.AliMomoSyncRequestAPi;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.support.SpacexDispatch;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;

import java.util.HashMap;

/**
 * Pulls the draft (preview) data of one biz group and data key named by a scanned QR code,
 * caches it and notifies the group's listeners. Runs once: a failure is not retried.
 */
public class PullQrDataTransaction extends BaseTransaction {
    private static final String TAG = "spacex.PullQrDataTransaction";
    private final String bizGroup;
    private final String dataKey;
    private final String appName;

    public PullQrDataTransaction(HashMap<String, String> params) {
        super(params);
        bizGroup = params.get("bizGroup");
        dataKey = params.get("dataKey");
        String name = params.get("appName");
        appName = name != null ? name : SpacexConfig.getAppName();
    }

    @Override
    public void beginTransaction() {
        setPath(SpaceXMonitor.getDPath("push_qr"));
        super.beginTransaction();
    }

    @Override
    public boolean commitTransaction() {
        SpaceXMonitor.d(TAG, "spacex qr " + bizGroup + ":" + dataKey);
        NetResult result = AliMomoSyncRequestAPi.requestGetDraftConfigData(bizGroup, dataKey, appName);
        if (result == null || !result.isSuccess() || !(result.getData() instanceof ConfigListResponse)) {
            return false;
        }
        ConfigListResponse response = (ConfigListResponse) result.getData();
        if (response.getData() == null || response.getData().isEmpty()) {
            return false;
        }
        SpacexDispatch.getInstance().parseData(response.getData(), new SpacexDispatch.CacheCallBack() {
            @Override
            public void cacheConfig(ConfigDataModel configDataModel) {
                CacheCenter.getInstance().cacheConfig(configDataModel);
            }

            @Override
            public void cacheIndex(String namespace) {
            }
        });
        return true;
    }

    @Override
    public void endTransaction() {
        // A preview is asked for once; it is not retried.
    }

    @Override
    protected String getTransactionIdentity() {
        return "pullQr." + bizGroup + ":" + dataKey;
    }
}
