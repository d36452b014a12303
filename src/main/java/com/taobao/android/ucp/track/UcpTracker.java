/*
 * Collects LogEntity records for one task config in a synchronized list and sends them as one JSON
 * batch on commit. The full addTrace overload checks the sampling and debug switches, merges
 * shared general content and the config name into the content, adds debug data only in debug
 * builds, then appends the entry. Appending commits at once when real-time upload is on, the
 * config is not batch upload, or the code is INTERRUPT or ERROR. commit copies and clears the list
 * under its lock, then reports through UT, Mtop, TLog and Walle, keyed by config name and trace
 * id. fork makes a child with the same config, a copy of general content and a numbered trace id,
 * but an empty log list.
 */
package com.taobao.android.ucp.track;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.TaskStateManager;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.safe.WalleLogger;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.ucp.util.DebugUtil;
import com.taobao.android.ucp.util.TimerUtil;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 通常以 BHRTask 为单位，commit 方式分为批量上传和实时上传。
 */
public class UcpTracker implements IUcpTracker, Serializable {

    /**
     * When null, the field-based addTrace returns null and commit returns without uploading.
     */
    private BHRTaskConfigBase config;

    /**
     * 获取接收到的 Query 云控参数，请求开始后的所有处理动作
     */
    private List<LogEntity> logList;

    /**
     * 获取需要获取全局的 ut 上报参数
     */
    private JSONObject mGeneralContent = null;

    /**
     * 跟踪 ID，fork 时追加序号
     */
    private String traceId;
    /**
     * 计数
     */
    private int index;

    public UcpTracker(BHRTaskConfigBase config) {
        // commit locks this wrapper's own monitor, so its copy-and-clear is atomic with respect to
        // add.
        logList = Collections.synchronizedList(new LinkedList<LogEntity>());
        this.config = config;
        traceId = String.valueOf(TimerUtil.getCurMicroTimestamp());
    }

    @Override
    public IUcpTracker addTrace(@NonNull LogEntity logEntity) {
        // The entry is appended before the flush check, so an INTERRUPT or ERROR entry travels in
        // the batch it triggers.
        logList.add(logEntity);

        // For example, a batch-upload task with real-time upload off keeps its entries until an
        // INTERRUPT or ERROR entry arrives or someone calls commit.
        if (Utils.isEnableRealTimeUtUpload() // 推送 UT 埋点实时上传
                || !config.isBatchUpload() // 非批量上传的任务需要及时上传
                || logEntity.getErrCode() == TrackerCode.INTERRUPT.value() // 当任务被中断时
                || logEntity.getErrCode() == TrackerCode.ERROR.value() // 任务出现异常中断时
        ) {
            commit();
        }

        return this;
    }

    public String getTraceId() {
        return traceId;
    }


    public void commit() {
        if (logList.isEmpty()) {
            return;
        }

        // 上传前判断开关和采样率
        if (config == null || !TrackUtils.needLog() || !config.enableDebugLog()) {
            // When the switches are off, entries stay in the list and are not cleared, so a later
            // commit can still send them.
            return;
        }

        List<LogEntity> snapshot;
        // Copy then clear under one lock, so an entry added at the same time lands in this batch
        // or the next, never in both and never lost.
        synchronized (logList) {
            snapshot = new LinkedList<LogEntity>(logList);
            logList.clear();
        }
        // Disabling circular reference detection writes repeated objects in full instead of as
        // fastjson $ref markers, so shared content objects stay readable.
        String items = JSON.toJSONString(JSON.toJSON(snapshot),
                SerializerFeature.DisableCircularReferenceDetect);
        // The one-argument URLEncoder.encode uses the platform default charset.
        String urlEncodeParam = "UCPData=" + URLEncoder.encode(items);

        // UT gets the URL-encoded string and Mtop gets the raw JSON, both keyed by config name and
        // trace id.
        UtUtils.commitEvent("UCP", 19999, "track", config.getConfigName(),
                getTraceId(), urlEncodeParam);
        DebugUtil.uploadToMtop("track", config.getConfigName(),
                getTraceId(), items);
        TLog.loge("ucp", "ucp", config.getConfigName(),
                getTraceId(), urlEncodeParam);
        WalleLogger.logEAndReport("behaviX", urlEncodeParam);
    }

    /**
     * Each fork bumps index. A tracker with id "T" yields "T_0", then "T_1", and a fork of "T_0"
     * yields "T_0_0".
     */
    public IUcpTracker fork() {
        UcpTracker uct = new UcpTracker(config);
        if (mGeneralContent != null) {
            // The child gets a clone of the map, so keys added to either side later do not show up
            // in the other.
            uct.mGeneralContent = (JSONObject) mGeneralContent.clone();
        }
        uct.traceId = traceId + "_" + index;
        index++;
        return uct; // 没有拷贝logList
    }


    /**
     * Entries added by the field-based addTrace after this call pick up the pair. Entries already
     * logged do not.
     */
    public IUcpTracker addGeneralContent(String key, Object value) {
        if (mGeneralContent == null) {
            mGeneralContent = new JSONObject();
        }
        mGeneralContent.put(key, value);
        return this;
    }

    /**
     * Returns the live map when set, so changes a caller makes to it reach later traces. When
     * unset, it returns a throwaway empty object.
     */
    public JSONObject getGeneralContent() {
        if (mGeneralContent == null) {
            return new JSONObject(0);
        } else {
            return mGeneralContent;
        }
    }


    @Override
    public IUcpTracker addTrace(TrackerCode errorCode,
                                String group,
                                String key,
                                String errMsg,
                                JSONObject content,
                                JSONObject debug) {
        // Same as the full overload, with no event.
        return addTrace(errorCode, group, key, errMsg, null, content, debug);
    }

    @Override
    public IUcpTracker addTrace(TrackerCode errorCode,
                                String group,
                                String key,
                                String errMsg,
                                JSONObject content) {
        return addTrace(errorCode, group, key, errMsg, content, null);
    }

    @Override
    public IUcpTracker addTrace(TrackerCode errorCode,
                                String group,
                                String key,
                                String errMsg,
                                BHREvent event,
                                JSONObject content,
                                JSONObject debug) {
        // Returns null instead of the tracker when there is no config or logging is off, so
        // chained calls must allow for null.
        if (config == null) {
            return null;
        }

        // 记录前判断开关和采样率
        if (!TrackUtils.needLog() || !config.enableDebugLog()) {
            return null;
        }

        LogEntity.Builder builder = LogEntity.Builder.newInstance();
        if (content == null) {
            content = new JSONObject(8);
        }

        // The caller's content object is changed in place. General content overwrites keys with
        // the same name, and configName overwrites both.
        content.putAll(getGeneralContent());

        String configName = config.getConfigName();

        content.put("configName", configName);

        // 调试信息只在 debug 包中记录
        JSONObject debugInfo = null;
        // Outside debug builds the debug argument is dropped. In debug builds the caller's object
        // is changed in place and carries the config and event objects, which are serialized at
        // commit.
        if (Debuggable.isDebug()) {
            debugInfo = debug == null ? new JSONObject(4) : debug;
            debugInfo.put("config", config);
            debugInfo.put("event", event);
        }

        LogEntity logEntity = builder
                .setCode(errorCode)
                .setGroup(group)
                .setName(key)
                .setErrMsg(errMsg)
                .setContent(content)
                .setDebug(debugInfo)
                .build();

        // This may commit straight away; see the flush rule in the single-entry addTrace.
        addTrace(logEntity);

        // After an INTERRUPT or ERROR entry is logged, the task is removed from TaskStateManager
        // by config name.
        if (errorCode == TrackerCode.INTERRUPT || errorCode == TrackerCode.ERROR) {
            TaskStateManager.removeTask(configName);
        }

        return this;
    }

    @Override
    public IUcpTracker addTrace(TrackerCode errorCode,
                                String group,
                                String key,
                                String errMsg) {
        // Logs only the code, group, key and message, with general content and configName still
        // added to a new content object.
        return addTrace(errorCode, group, key, errMsg, null, null, null);
    }

}
