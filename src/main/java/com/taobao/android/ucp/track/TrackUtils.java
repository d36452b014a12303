/*
 * Static helpers that decide whether trace logging happens and hand out trackers. needLog is true
 * if a user-id sampling check, a real-time upload switch or a debug-build flag says so. The
 * sampling result is cached in sShouldTrack once a user id parses. The from overloads return a
 * shared no-op EmptyTracer for null input, so callers can trace without null checks, and otherwise
 * return a real tracker. upLoadPlan sends every received plan plus the user feature JSON through
 * UT events, Mtop and Walle when needLog allows it.
 */
package com.taobao.android.ucp.track;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.safe.WalleLogger;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.behavix.utils.GrayVersionUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.util.DebugUtil;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.tao.log.TLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public class TrackUtils {

    /**
     * Bounds of the sampling percentage read from the switch.
     */
    public static final int MAX_SAMPLING = 100;
    public static final int MIN_SAMPLING = 0;

    /**
     * Stays null until a user id parses. After that it is fixed for the life of the process, even
     * if the user id or the sampling switch changes.
     */
    private static Boolean sShouldTrack;
    /**
     * One shared instance is enough, because it keeps no state.
     */
    private static EmptyTracer sEmptyTracer = new EmptyTracer();

    /**
     * 接收云控更新列表
     */
    public static void upLoadPlan(PlanWrapper planWrapper) {
        // Throwable is caught so that a failed upload never reaches the caller.
        try {
            if (needLog()) {
                upLoadPlanProxy(planWrapper);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @param ctx BHRContext
     */
    @Deprecated
    public static void commit(BHRContext ctx) {
        try {
            // Commits if either the global sampling check or the task's own enableDebugLog allows
            // it.
            if (ctx == null || (!needLog() && !isTaskOpen(ctx, null))) {
                return;
            }
            UppUtils.getTrack(ctx).commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @param ctx BHRContext
     */
    @Deprecated
    public static void commit(BHRContext ctx, IUcpTracker ucpTrack) {
        try {
            if (ctx == null || (!needLog() && !isTaskOpen(ctx, null))) {
                return;
            }

            // An explicit tracker takes priority. Otherwise the one bound to the context is used.
            IUcpTracker tracker = ucpTrack == null ? UppUtils.getTrack(ctx) : ucpTrack;
            tracker.commit();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean needLog() {
        return isHitSimple() || Utils.isEnableRealTimeUtUpload() || Debuggable.isDebug();
    }

    /**
     * A switch value of 0 or less is always off, and gray builds force 100. For values from 1 to
     * 99, the last two digits of the user id decide. With sampling 30, user id 1234567 gives 67,
     * which is not below 30, so it is not tracked, while 1234505 gives 5 and is tracked.
     */
    private static boolean isHitSimple() {
        int sampling = BehaviXSwitch.MemorySwitch.getUppTrackSampling();
        if (sampling <= MIN_SAMPLING) {
            return false;
        }

        if (GrayVersionUtils.isGrayVersion()) {
            sampling = MAX_SAMPLING;
        }

        if (sampling == MAX_SAMPLING) {
            return true;
        }

        // Without a user id the answer is false and nothing is cached, so a later call can still
        // decide once the id is set.
        if (TextUtils.isEmpty(GlobalBehaviX.userId)) {
            return false;
        }

        if (sShouldTrack == null) {
            try {
                long removainder = Long.parseLong(GlobalBehaviX.userId) % 100;
                sShouldTrack = removainder < sampling;
            } catch (Throwable e) {
                TLog.loge("UtUtils", "parse user id error.", e);
            }
        }

        return sShouldTrack != null && sShouldTrack;
    }

    /**
     * An explicit taskConfig wins over the context. The context's config is looked up only when
     * none is passed, and with neither this returns false.
     */
    private static boolean isTaskOpen(@Nullable BHRContext ctx, BHRTaskConfigBase taskConfig) {
        if (ctx != null && taskConfig == null) {
            taskConfig = UppUtils.getConfig(ctx);
        }

        if (taskConfig == null) {
            return false;
        }

        return taskConfig.enableDebugLog();
    }

    private static void upLoadPlanProxy(PlanWrapper planWrapper) {
        // A null wrapper still uploads, with an empty plans array.
        Map<String, Plan> planMap = planWrapper == null ? Collections.emptyMap() : planWrapper.getPlanMap();
        JSONObject plansRoot = new JSONObject();
        JSONArray plans = new JSONArray();
        for (Map.Entry<String, Plan> map : planMap.entrySet()) {
            // Serializing and reparsing each plan's origin gives a separate JSON tree, so the
            // payload does not hold the plan's own object.
            Object plan = JSON.parse(map.getValue().getOrigin().toJSONString());
            plans.add(plan);
        }
        plansRoot.put("plans", plans);
        String pageName = "configUpload";
        JSONObject behaviX = new JSONObject();
        behaviX.put("page", "UCP");
        behaviX.put("arg1", "configUpload");
        behaviX.put("arg2", "plans");
        behaviX.put("args", plansRoot);
        // Walle gets the raw JSON. UT and Mtop below get the URL-encoded form.
        WalleLogger.logEAndReport("behaviX", behaviX.toJSONString());
        try {
            // The payload is URL-encoded because it is sent as a "UCPData=" argument string.
            String planConfigData = URLEncoder.encode(plansRoot.toJSONString(), "UTF-8");
            String userFeaturesConfigData = URLEncoder.encode(
                    UppProtocolImpl.getInstanceImpl().getUppStore().getUserFeaturesJson().toJSONString(), "UTF-8");
            UtUtils.commitEvent("UCP", 19999, pageName, "plans", "", "UCPData=" + planConfigData);
            UtUtils.commitEvent("UCP", 19999, pageName, "userFeatures", "", "UCPData=" + userFeaturesConfigData);
            DebugUtil.uploadToMtop(pageName, "plans", "", planConfigData);
            DebugUtil.uploadToMtop(pageName, "userFeatures", "", userFeaturesConfigData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取真实的 tracker
     */
    @NonNull
    public static IUcpTracker from(@Nullable BHRContext ctx) {
        // A null context gets the no-op tracker, which silently drops every call.
        if (ctx == null) {
            return sEmptyTracer;
        }

        // A non-null context must be a ContextImpl, or the cast throws ClassCastException.
        return ((ContextImpl) ctx).getUcpTracker();
    }

    @NonNull
    public static IUcpTracker from(@Nullable IUcpTracker tracker) {
        if (tracker == null) {
            return sEmptyTracer;
        }
        return tracker;
    }

    @NonNull
    public static IUcpTracker from(@Nullable BHRTaskConfigBase taskConfig) {
        if (taskConfig == null) {
            return sEmptyTracer;
        }

        // Each call builds a new tracker with a fresh trace id and an empty log list; nothing is
        // cached per config.
        return new UcpTracker(taskConfig);
    }


    /**
     * 空实现，不记录也不上传任何日志
     */
    private static class EmptyTracer implements IUcpTracker {

        @Override
        public IUcpTracker addTrace(LogEntity entity) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode errorCode,
                                    String group,
                                    String key,
                                    String errMsg,
                                    JSONObject content,
                                    JSONObject debug) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode errorCode,
                                    String group,
                                    String key,
                                    String errMsg,
                                    JSONObject content) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode errorCode,
                                    String group,
                                    String key,
                                    String errMsg,
                                    BHREvent event,
                                    JSONObject content,
                                    JSONObject debug) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode errorCode,
                                    String group,
                                    String key,
                                    String errMsg) {
            return this;
        }

        @Override
        public String getTraceId() {
            // An empty id, since nothing is ever uploaded.
            return "";
        }

        @Override
        public void commit() {
        }

        @Override
        public IUcpTracker fork() {
            // Returns itself, because a no-op tracker has no trace id or content to copy.
            return this;
        }

        @Override
        public IUcpTracker addGeneralContent(String name, Object value) {
            return this;
        }

        @Override
        public JSONObject getGeneralContent() {
            // A new empty object on each call, so anything a caller puts into it is discarded.
            return new JSONObject(0);
        }
    }
}
