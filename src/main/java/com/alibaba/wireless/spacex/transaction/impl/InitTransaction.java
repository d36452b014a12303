/*
 * Runs the startup step: registers an Orange listener for the SpaceX configuration groups and arms
 * a fallback pull five minutes later. When Orange pushes an update for the SpaceX group, the
 * fallback is cancelled and a push-type PullDiffTransaction is submitted. If no update arrives in
 * time, the fallback PullDiffTransaction runs instead. commitTransaction returns true, so once
 * registration returns this transaction is not resubmitted.
 */
package com.alibaba.wireless.spacex.transaction.impl;

import android.text.TextUtils;

import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;
import com.alibaba.wireless.spacex.transaction.TransactionManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.HashMap;

/**
 * 初始化phase，注册Orange相关的监听器，初始化时支持Orange配置
 */
public class InitTransaction extends BaseTransaction {
    private static final String TAG = "spacex.InitTransaction";

    @Override
    protected long getLoopInterval() {
        // Fixed 10-second delay for every submission of this transaction, in place of the base
        // class's growing schedule.
        return 10;
    }

    /**
     * Pending fallback pull; set by startOrangeTimeoutMonitor and cleared once a matching update
     * arrives.
     */
    private BaseTransaction timeOutTransaction;

    public InitTransaction(HashMap<String, String> params) {
        super(params);
    }

    @Override
    public void beginTransaction() {
        setPath(SpaceXMonitor.getDPath("init"));
        super.beginTransaction();
    }
    /**
     * 注册orange监听，并在五分钟后请求一次后端做保底
     */
    @Override
    public boolean commitTransaction() {
        SpaceXMonitor.d(TAG, "spacex init orange!");
        // 注册监听器，监听所有Spacex模块名
        OrangeConfig.getInstance().registerListener(SpacexConfig.getConfigGroupNames(),
                new OrangeConfigListenerV1() {
                    @Override
                    public void onConfigUpdate(String nameSpace, boolean fromCache) {
                        SpaceXMonitor.d(TAG, "onConfigUpdate " + nameSpace + "fromCache " + fromCache);
                        // 只处理Spacex的Orange配置组
                        if (!TextUtils.equals(SpacexConfig.getOrangeConfigGroupName(), nameSpace)) {
                            return;
                        }
                        // Must run before the submit below. The fallback and the push pull both
                        // have the identity "pullDiff." plus this namespace, so a still-pending
                        // fallback would make the manager skip the push pull.
                        stopOrangeTimeoutMonitor();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("nameSpace", nameSpace);
                        params.put("type", "push");
                        TransactionManager.getInstance().submitTransaction(new PullDiffTransaction(params));
                    }
                });
        startOrangeTimeoutMonitor();

        return true;
    }

    /**
     * 注册orange监听后还会等待orange吐出配置，超过5分钟仍没有吐出配置，会去拉取一次服务器做兜底
     */
    private void startOrangeTimeoutMonitor() {
        SpaceXMonitor.d(TAG, "startOrangeTimeoutMonitor");
        HashMap<String, String> params = new HashMap<>();
        params.put("nameSpace", SpacexConfig.getOrangeConfigGroupName());
        params.put("type", "push_timeout_monitor");
        timeOutTransaction = new PullDiffTransaction(params);
        // 5 * 60 = 300 seconds, passed directly, so the pull's own retry counter is not advanced
        // for this first run.
        TransactionManager.getInstance().submitTransaction(timeOutTransaction, 5 * 60);
    }

    private void stopOrangeTimeoutMonitor() {
        SpaceXMonitor.d(TAG, "stopOrangeTimeoutMonitor");
        if (timeOutTransaction != null) {
            timeOutTransaction.cancelTransaction();
            timeOutTransaction = null;
        }
    }
}
