/*
 * Runs registered start-up work on demand and reports its status. Three static maps hold the
 * registrations: flows keyed by a caller-chosen process key, jobs keyed by their own name, and
 * flows keyed by their own name. execute(processKey) looks up the process-key map, holds the
 * flow's monitor while it checks the status, and runs the flow only from UNSTART. It calls the
 * optional InitEventListener before and after that run. The IfNeeded methods look up the
 * name-keyed maps and start the job or flow with the fixed "check_init_action" argument.
 */
package com.alibaba.wireless.init;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统初始化流程控制类
 * @see InitJob
 * @see InitFlow
 */
public class InitScheduler {

    /**
     * Eager singleton: the maps are static, so every caller shares the same registrations.
     */
    private static InitScheduler instance = new InitScheduler();


    /**
     * Registrations made through registerInitFlow(key, flow) or the Map overload; read by
     * getStatus and execute.
     */
    private static HashMap<String, InitFlow> flowMap = new HashMap<>();
    /**
     * Keyed by InitJob.name; a duplicate name is rejected in registerInitJob.
     */
    private static HashMap<String, InitJob> initJobMap = new HashMap<>();
    /**
     * Keyed by InitFlow.name; separate from flowMap, so a flow registered here cannot be found by
     * getStatus or execute.
     */
    private static HashMap<String, InitFlow> initFlowMap = new HashMap<>();
    private InitEventListener initEventListener;

    public static InitScheduler getInstance() {
        return instance;
    }

    /**
     *注册初始化流程
     */
    public void registerInitFlow(String key, InitFlow initFlow) {
        // An empty key or a null flow is ignored without error; a repeated key replaces the
        // earlier flow.
        if (!TextUtils.isEmpty(key) && initFlow != null) {
            flowMap.put(key, initFlow);
        }
    }

    /**
     *注册多个初始化流程
     * @param initFlowMap 初始化流程,key-value形式
     */
    public void registerInitFlow(Map<String, InitFlow> initFlowMap ) {
        if (initFlowMap != null) {
            // putAll overwrites entries whose keys already exist; a null map is ignored.
            flowMap.putAll(initFlowMap);
        }
    }

    /**
     * An unregistered key yields NONE; otherwise the flow itself reports its status for that key.
     */
    public InitStatus getStatus(String processKey) {
        InitFlow initFlow = flowMap.get(processKey);
        if (initFlow != null) {
            return initFlow.getStatus(processKey);
        } else {
            return InitStatus.NONE;
        }
    }

    public void execute(String processKey) {
        InitFlow initFlow = flowMap.get(processKey);
        if (initFlow == null) {
            return;
        }
        // The status check sits inside the lock, so a second caller waits for the first run to
        // finish, then sees a non-UNSTART status and returns without running the flow again.
        synchronized (initFlow) {
            if (initFlow.getStatus(processKey) != InitStatus.UNSTART) {
                return;
            }
            if (initEventListener != null) {
                initEventListener.onInitStart(processKey);
            }
            //手动同步执行，尝试完整执行完
            initFlow.execute(processKey);
            //同步执行完成走这个回调
            if (initEventListener != null) {
                // Reached only if initFlow.execute returns normally; an exception skips
                // onInitFinish.
                initEventListener.onInitFinish(processKey);
            }
        }
    }

    public void setInitEventListener(InitEventListener initEventListener) {
        this.initEventListener = initEventListener;
    }

    public void registerInitJob(InitJob initJob) {
        // Jobs with an empty name are skipped silently instead of being stored.
        if (!TextUtils.isEmpty(initJob.name)) {
            if (initJobMap.containsKey(initJob.name)) {
                throw new IllegalStateException("initJob can not use same name :" + initJob.name);
            }
            initJobMap.put(initJob.name, initJob);
        }
    }

    public void registerInitFlow(InitFlow initFlow) {
        // Unlike registerInitJob, a repeated name silently replaces the earlier flow.
        if (!TextUtils.isEmpty(initFlow.name)) {
            initFlowMap.put(initFlow.name, initFlow);
        }
    }

    public void initJobIfNeeded(String jobName) {
        InitJob initJob = initJobMap.get(jobName);
        if (initJob != null) {
            // An unknown name does nothing; a known job gets start() with the fixed action string.
            initJob.start("check_init_action");
        }
    }

    public void initFlowIfNeeded(String flowName) {
        InitFlow initFlow = initFlowMap.get(flowName);
        if (initFlow != null) {
            initFlow.execute("check_init_action");
        }
    }

    /**
     * Defaults to NONE when no job has this name.
     */
    public InitStatus getInitJobStatus(String name) {
        InitStatus initStatus = InitStatus.NONE;
        InitJob initJob = initJobMap.get(name);
        if (initJob != null) {
            initStatus = initJob.getInitStatus();
        }
        return initStatus;
    }
}
