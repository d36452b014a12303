/*
 * Handles tracking broadcasts. It records a trace through the sender's tracker and commits it. For
 * the Expose, Click and Cancel keys it also commits a UT backflow event and increments the pop
 * fatigue counters. For "track" broadcasts from anything other than PopReceiver it interrupts the
 * carried context. The whole handler runs inside one try block, so a bad extra or a failed cast
 * only prints a stack trace.
 */
package com.taobao.android.ucp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.pop.PopFatigueManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.ActivityMonitor;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;

public class UCPTrackBroadCastReceiver extends BroadcastReceiver {
    /**
     * 下个页面携带的参数
     */
    public static final String NEXT_PAGE_UTPARAM = "nextPageUtparam";
    //全链路跟踪
    public static final String UCP_TRACKER = "UCPTracker";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String key = intent.getStringExtra("key");
            // trackInfo goes through Utils.newIfNull before the reads below, which call its
            // methods directly.
            JSONObject trackInfo = Utils.newIfNull((JSONObject)intent.getSerializableExtra("trackInfo"));
            // The live context and tracker travel inside a nonSerializableData wrapper. When the
            // wrapper is absent both stay null: the trace goes to TrackUtils.from(null), and the
            // page check and interrupt are skipped.
            Utils.NonSerializable nonSerializableData = (Utils.NonSerializable)trackInfo.get("nonSerializableData");
            ContextImpl contextImpl = null;
            IUcpTracker tracker = null;
            if (nonSerializableData != null) {
                contextImpl = (ContextImpl)nonSerializableData.getJSONObject().get("context");
                tracker = (IUcpTracker)nonSerializableData.getJSONObject().get("tracker");
            }
            JSONObject nextPageUtparam = trackInfo.getJSONObject(NEXT_PAGE_UTPARAM);
            // With no explicit nextPageUtparam, one is built whose algParams is trackInfo's
            // algParams. If that is empty, the whole trackInfo JSON text is used instead.
            if (nextPageUtparam == null) {
                nextPageUtparam = new JSONObject();
                String algParams = trackInfo.getString("algParams");
                nextPageUtparam.put("algParams", TextUtils.isEmpty(algParams) ? trackInfo.toJSONString() : algParams);
            }
            JSONObject bizTrackInfo = Utils.newIfNull((JSONObject)intent.getSerializableExtra("bizTrackInfo"));
            // Copies identifiers from trackInfo; note that schemeId and bizId are stored under the
            // plural keys schemeIds and bizIds.
            bizTrackInfo.put("indexId", trackInfo.get("indexId"));
            bizTrackInfo.put("schemeIds", trackInfo.get("schemeId"));
            bizTrackInfo.put("bizIds", trackInfo.get("bizId"));

            // A missing errorCode extra defaults to 0 before TrackerCode.valueOf. The trace is
            // added first and then committed through the same tracker.
            TrackUtils.from(tracker)
                    .addTrace(TrackerCode.valueOf(intent.getIntExtra("errorCode", 0)), intent.getStringExtra("group"), key, intent.getStringExtra("errorMessage"), bizTrackInfo, nextPageUtparam);
            TrackUtils.from(tracker).commit();

            // Switching on a null String throws, so a broadcast without a key skips the event and
            // fatigue step entirely.
            if (key != null) {
                int evId = 0;
                boolean isRequirePage = true;
                PopFatigueManager.FrequencyActionType actionType = null;
                // Click and Cancel share event id 2101. Any other key leaves evId at 0, so nothing
                // is committed or counted.
                switch (key) {
                    case "Expose":
                        actionType = PopFatigueManager.FrequencyActionType.kExpose;
                        evId = 2201;
                        break;
                    case "Click":
                        actionType = PopFatigueManager.FrequencyActionType.kClick;
                        evId = 2101;
                        break;
                    case "Cancel":
                        actionType = PopFatigueManager.FrequencyActionType.kCancel;
                        evId = 2101;
                        break;
                }
                if (evId > 0) {
                    // isRequirePage stays true unless a context is present, yields require-page
                    // info, and checkRequirePageInfo returns false for it.
                    if (contextImpl != null) {
                        JSONObject requirePageInfo = ActivityMonitor.getRequirePageInfo(contextImpl);
                        if (requirePageInfo != null) {
                            isRequirePage = ActivityMonitor.checkRequirePageInfo(requirePageInfo);
                        }
                    }
                    UtUtils.commitEvent("UCP", evId, "backflow", key, String.valueOf(isRequirePage), nextPageUtparam);
                    // fastjson's getLongValue returns 0 for missing keys, so absent ids are
                    // counted under id 0.
                    PopFatigueManager.increaseCount(
                            actionType,
                            trackInfo.getLongValue("bizNumId"),
                            trackInfo.getLongValue("schemeNumId"),
                            trackInfo.getLongValue("bizPlanNumId"),
                            trackInfo.getLongValue("materialNumId"),
                            trackInfo.getLongValue("materialDeliveryId"));
                }
            }

            // A missing type extra makes the equals check false, so no interrupt happens.
            if ("track".equals(intent.getStringExtra("type")) &&
                    !"PopReceiver".equals(key) && contextImpl != null) {
                contextImpl.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
