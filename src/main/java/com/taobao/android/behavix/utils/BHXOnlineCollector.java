/*
 * Measures the wall-clock duration of one action and reports it as a single analytics event.
 * Callers get an instance from createCollector, which returns null while the online performance
 * switch is off, so every caller must null-check the result. The constructor takes the start time,
 * and trackEnd stamps the end time, computes the duration and commits a JSON payload holding the
 * scene, action type, timestamps and branch.
 */
package com.taobao.android.behavix.utils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.statistic.TBS;

/**
 * 性能数据采集器
 * 用来采集一些关键的耗时信息
 */
public class BHXOnlineCollector {

    private String mActionType = "";

    private String mScene = "";

    private long startTimeStamp = 0;

    private long endTimeStamp = 0;

    private long totalDuration = 0;

    private String branchName = "";


    public BHXOnlineCollector(String actionType, String scene) {
        mActionType = actionType;
        mScene = scene;
        /**
         * 这里的时间戳也是用1970年到现在的时间的微妙数来表示
         */
        startTimeStamp = System.currentTimeMillis() * 1000;
        // The branch label is fixed here, so if the switch changes during the action, the reported
        // label does not change.
        branchName = BehaviXSwitch.MemorySwitch.getEnableBHXCppExposeAndScroll() ? "BHXC++" : "BHXManagedCode";
    }

    public static BHXOnlineCollector createCollector(String actionType, String scene) {
        if (!BehaviXSwitch.MemorySwitch.getOnlinePerformanceCollector()) {
            return null;
        }
        BHXOnlineCollector collector = new BHXOnlineCollector(actionType, scene);
        return collector;
    }

    /**
     * 上报
     */
    public void trackEnd() {
        // Calling trackEnd again overwrites the end time and sends another event, measured from
        // the same start.
        endTimeStamp = System.currentTimeMillis() * 1000;
        // Both stamps are milliseconds times 1000, so precision stays at whole milliseconds; for
        // example, a 250 ms action yields a totalDuration of 250000.
        totalDuration = endTimeStamp - startTimeStamp;
        uploadToUT();
    }

    private void uploadToUT() {
        String json = toJSONString();
        // branchName is sent both as its own event argument and inside the JSON payload.
        TBS.Ext.commitEvent("Mobile_Intelligent", 19999, "BehaviX", "PerformanceData", branchName, new String[]{json});
    }

    private String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("scene", mScene);
        jsonObject.put("startTimeStamp", startTimeStamp);
        jsonObject.put("endTimeStamp", endTimeStamp);
        jsonObject.put("totalDuration", totalDuration);
        jsonObject.put("actionType", mActionType);
        jsonObject.put("branchName", branchName);
        return jsonObject.toJSONString();
    }

}
