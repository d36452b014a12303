/*
 * Requests resource data for the schemes in the action parameter and announces the result through
 * a broadcast intent. handle forks a tracker, builds request parameters, and runs a
 * network-or-cache request. On success with schemes it calls showPopLayerWithSchemes straight
 * away, or defers the call until the pop state monitor reports that init has ended. On empty data
 * or an error it calls showPopLayerWithSchemes with nothing to show. showPopLayerWithSchemes
 * builds a map of pop content with priorities, a map of index ids that were filtered out, the
 * event URIs, tracking data and timings. checkOnPage decides whether the index map is kept or
 * moved into the filter map.
 */
package com.taobao.android.behavir.action;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.cache.UppMTopRequestOrCacheWrapper;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.notify.BHRNotifyManager;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.ActivityMonitor;
import com.taobao.android.behavir.util.PopStateMonitor;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UcpPopLayerAction extends PopLayerAction {

    public static final String TAG = "UCPPoplayerAction";
    public static final String NAME = "UCPPoplayerAction";

    /**
     * Forked anew on each handle call and then read by the request callbacks and by
     * showPopLayerWithSchemes; a later handle call replaces it.
     */
    private IUcpTracker tracker;

    @Override
    public void handle(final ContextImpl context, final JSONObject parameter) {
        final UppSolutionState solutionState = (UppSolutionState)context.getExtMap().get("uppSolutionState");
        final BHRTaskConfigBase taskConfig = context.getConfig();
        final String instanceId = context.getInstanceId();

        // The trace id goes into the parameter's "extParams" before the request parameters are
        // generated from it; any existing "extParams" value is replaced.
        tracker = UppUtils.getTrack(context).fork();
        if (tracker != null) {
            parameter.put("extParams", new JSONObject() {{
                put("traceId", tracker.getTraceId());
            }});
        }

        final ResourceRequestParams params = UppRequestUtils.generateRequestParams2(parameter, taskConfig, solutionState, instanceId);

        // Built only when params exist, so the failure trace below carries null extra data.
        JSONObject traceParams = null;

        if (params != null) {
            traceParams = new JSONObject();
            traceParams.put("apiName", params.API_NAME);
            traceParams.put("apiVersion", params.VERSION);
            traceParams.put("schemeMap", parameter.get("schemeMap"));
        }

        // With no request parameters, the action traces an interrupt and returns; no broadcast is
        // sent and no callback runs.
        if (params == null) {
            DebugLogUtil.e(TAG, "create params is error, ResourceRequestParams is null.");
            TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "ParamCheck", "\u53c2\u6570\u975e\u6cd5", traceParams);

            return;
        }

        TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "ParamCheck", "\u53c2\u6570\u5408\u6cd5", traceParams);

        UppMTopRequestOrCacheWrapper requestOrCacheWrapper = new UppMTopRequestOrCacheWrapper(params);
        // The trade-unit flag from the task config, the custom header and the wua flag all control
        // how the wrapper performs the request.
        final boolean tradeUnit = UppUtils.isTradeUnit(taskConfig);

        requestOrCacheWrapper.execute(tradeUnit, UppRequestUtils.getCustomHeader(parameter), UppUtils.useWua(context), new UppMTopRequest.UppMTopRequestCallback() {
            @Override
            public void start() {
                DebugLogUtil.d(TAG, "upp resource get request is start.");

                JSONObject addTrace = new JSONObject();

                // A failure while collecting scheme ids only drops "schemeIds" from the request
                // trace.
                try {
                    JSONObject jsonObject = parameter.getJSONObject("schemeMap");
                    if (jsonObject != null) {
                        String schemeIds = TextUtils.join(",", jsonObject.keySet());
                        addTrace.put("schemeIds", schemeIds);
                    }
                } catch (Exception e) {

                }
                TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "Request", "\u8bf7\u6c42\u53d1\u51fa", addTrace);
            }

            @Override
            public void success(JSONObject data) {
                try {
                    DebugLogUtil.d(TAG, "upp resource get request is success.", data);

                    boolean isDataEmpty = data == null || data.isEmpty();
                    JSONObject schemeMap = isDataEmpty ? null : data.getJSONObject("schemeMap");

                    // Records the plan and biz info of the returned schemes as general tracker
                    // content before any show decision.
                    if (schemeMap != null && tracker != null) {
                        JSONObject newMap = UppUtils.getPlanAndBizInfoFromSchemeMap(schemeMap, true);

                        tracker.addGeneralContent("validPlanInfo", newMap);
                    }

                    if (!isDataEmpty && schemeMap != null && !schemeMap.isEmpty()) {
                        // With the switch enabled (default true) and pop init not finished, the
                        // tracker is committed now, the wait start is stored as "sdkWaitTime", and
                        // the show is deferred to the monitor's callback; otherwise it runs
                        // immediately.
                        if (!PopStateMonitor.getsInstance().isPopInitEnd() && BehaviXSwitch.getBoolConfig("enablePOPColdMonitor", true)) {
                            TrackUtils.from(tracker).addTrace(TrackerCode.WARNING, "UCP_POP", "WaitPOP", "\u8bf7\u6c42\u6210\u529f,\u4f46\u662fpop\u672a\u521d\u59cb\u5316\u597d");
                            TrackUtils.from(tracker).commit();

                            UppUtils.putKeyValueToContext(context, "sdkWaitTime", UppUtils.getCurrentMicroSeconds());

                            PopStateMonitor.getsInstance().addCallBack(schemeMap, new PopStateMonitor.CallBack() {
                                @Override
                                public void onPopInitEnd() {
                                    innerShowPop(schemeMap, context, solutionState);
                                }
                            });
                        } else {
                            innerShowPop(schemeMap, context, solutionState);
                        }
                    } else {
                        // An empty or missing scheme map still sends a broadcast, with show false,
                        // so every plan's indices end up in the filter map as "requestCheck".
                        TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "RequestFinished", "\u8bf7\u6c42\u6210\u529f,\u4f46\u662f\u8fd4\u56de\u4e86\u7a7a\u6570\u636e");
                        showPopLayerWithSchemes(context, solutionState, null, false);
                    }

                } catch (Throwable e) {

                }
            }

            // Runs either directly or from the pop init callback; it traces, broadcasts with show
            // true, and then commits through the context.
            public void innerShowPop(JSONObject schemeMap, ContextImpl context, UppSolutionState solutionState) {
                TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "RequestFinished", "\u8bf7\u6c42\u6210\u529f,\u6267\u884cpop");
                showPopLayerWithSchemes(context, solutionState, schemeMap, true);

                TrackUtils.commit(context, tracker);
            }

            @Override
            public void error(String code, String msg) {

                try {
                    DebugLogUtil.e(TAG, "action", "upp resource get request is error.", "code=", code, "msg=", msg, context);

                    // Records the end time here as well; showPopLayerWithSchemes overwrites it
                    // with its own end time.
                    UppUtils.putKeyValueToContext(context, "ucpEndTime", UppUtils.getCurrentMicroSeconds());

                    TrackUtils.from(tracker).addTrace(TrackerCode.INTERRUPT, "UCP_POP", "RequestFinished", "\u8bf7\u6c42\u5931\u8d25: " + params.API_NAME);

                    showPopLayerWithSchemes(context, solutionState, null, false);
                } catch (Throwable e) {
                }
            }


        });
    }


    /**
     * Builds the broadcast from schemeMap, which is null on the empty-data and error paths.
     * indexMap maps an index id to priority and serialized content. noAlgFilterMap maps a filtered
     * index id to the check that removed it. uriSet and trackData collect event URIs and per-index
     * tracking details.
     */
    private void showPopLayerWithSchemes(ContextImpl context, UppSolutionState solutionState, JSONObject schemeMap, boolean show) {
        JSONObject indexMap = new JSONObject();
        JSONObject noAlgFilterMap = new JSONObject();
        JSONArray uriSet = new JSONArray();
        List<String> planIdArray = getPlanArray(context);

        Set<String> schemeIdSet = new HashSet<>();
        JSONObject trackData = new JSONObject();

        if (schemeMap != null) {
            for (Map.Entry<String, Object> entry : schemeMap.entrySet()) {

                // Every value in schemeMap must be a JSONObject; a failed cast propagates to the
                // caller's catch.
                JSONObject schemeData = (JSONObject) entry.getValue();
                JSONArray bizList = schemeData.getJSONArray("bizList");
                schemeIdSet.add(schemeData.getString("schemeId"));

                if (bizList != null) {
                    int size = bizList.size();

                    if (size > 0) {
                        // Priority restarts at 0 for each scheme and rises only for entries that
                        // have an actualResult; for a bizList of a, b without actualResult, and c,
                        // a gets 0 and c gets 1.
                        int priority = 0;
                        for (int index = 0; index < size; ++index) {
                            JSONObject actualResult = bizList.getJSONObject(index);

                            JSONObject uppContent = actualResult.getJSONObject("actualResult");

                            if (uppContent != null) {
                                String indexId = uppContent.getString("indexId");
                                JSONObject popMeta = new JSONObject();
                                popMeta.put("priority", priority);
                                priority++;
                                JSONObject content = uppContent.getJSONObject("content");
                                String algParams = actualResult.getString("algParams");

                                if (content != null) {
                                    // algParams is written into the content before it is
                                    // serialized into popMeta as a string.
                                    content.put("algParams", algParams);
                                    popMeta.put("content", content.toJSONString());
                                }

                                // Index ids are map keys, so a duplicate index id in a later entry
                                // replaces the earlier pop meta and track entry.
                                indexMap.put(indexId, popMeta);

                                JSONObject track = new JSONObject();
                                JSONObject map = new JSONObject();
                                map.put("context", context);
                                map.put("tracker", tracker);
                                // Context and tracker are wrapped in NonSerializable inside the
                                // per-index track data.
                                track.put("nonSerializableData", new Utils.NonSerializable(map));
                                track.put("nextPageUtparam", algParams);
                                track.put("indexId", indexId);
                                track.put("schemeId", actualResult.get("schemeId"));
                                track.put("bizId", actualResult.get("bizId"));
                                track.put("bizNumId", actualResult.getLongValue("bizNumId"));
                                track.put("bizPlanNumId", actualResult.getLongValue("bizPlanNumId"));
                                track.put("schemeNumId", schemeData.getLongValue("schemeNumId"));
                                track.put("materialNumId", actualResult.getLongValue("materialNumId"));
                                track.put("materialDeliveryId", actualResult.getLongValue("materialDeliveryId"));

                                trackData.put(indexId, track);

                                uriSet.add(uppContent.getString("event"));
                            }
                        }
                    }
                }
            }
        }


        // Plans in the context's plan id list whose scheme did not come back have all their biz
        // index ids marked "requestCheck".
        Map<String, Plan> plans = solutionState.getIdToPlanMap();

        for (String planId : planIdArray) {
            Plan plan = plans.get(planId);

            if (plan != null) {
                if (!schemeIdSet.contains(plan.getSchemeId())) {

                    List<UcpBiz> ucpBizList = plan.getUcpBizList();

                    if (ucpBizList != null) {
                        for (UcpBiz ucpBiz : ucpBizList) {
                            noAlgFilterMap.put(ucpBiz.getIndexId(), "requestCheck");
                        }
                    }
                }
            }
        }

        boolean checkOnPage = checkOnPage(context);

        StringBuilder uriBuilder = new StringBuilder();

        Set<String> uriSets = new HashSet<>();

        // Deduplicates URIs in first-seen order, so u1, u2, u1 becomes "u1,u2"; the trace below
        // still receives the raw uriSet with duplicates.
        for (int index = 0; index < uriSet.size(); index ++) {
            String currentUri = (String) uriSet.get(index);

            if (!uriSets.contains(currentUri)) {
                if (!uriSets.isEmpty()) {
                    uriBuilder.append(",");
                }
                uriBuilder.append(currentUri);
                uriSets.add(currentUri);
            }
        }

        // On show, when the page check fails or schemeMap is null, every index id moves to
        // noAlgFilterMap as "sceneCheck" and indexMap is emptied, so nothing is shown.
        if (show) {
            JSONObject tempMap = new JSONObject(4);
            tempMap.put("indexIds", TextUtils.join(",", indexMap.keySet()));
            tempMap.put("uriSet", uriSet);

            if (checkOnPage && schemeMap != null) {
                TrackUtils.from(tracker).addTrace(TrackerCode.PASS, "UCP_POP", "POPCalled", "\u53d1\u9001pop\u5e7f\u64ad", tempMap);
            } else {
                if (indexMap.size() != 0) {
                    for (String indexId : indexMap.keySet()) {
                        noAlgFilterMap.put(indexId, "sceneCheck");
                    }
                }
                indexMap.clear();
            }
        }

        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.PRE_DEAL_CUSTOM_EVENT");
        intent.putExtra("uriSet", uriBuilder.toString());
        intent.putExtra("indexMap", indexMap.toJSONString());
        intent.putExtra("noAlgFilterMap", noAlgFilterMap.toJSONString());
        // The trace id comes from the context's tracker, not from the forked tracker field.
        intent.putExtra("traceId", UppUtils.getTrack(context).getTraceId());
        intent.putExtra("trackMap", trackData);

        long endTime = UppUtils.getCurrentMicroSeconds();
        Object value = UppUtils.getValueFromContext(context, "ucpStartTime");
        UppUtils.putKeyValueToContext(context, "ucpEndTime", endTime);
        intent.putExtra("dealEndTime", endTime);
        // dealStartTime falls back to 0 when "ucpStartTime" is missing or not a Long, and
        // sdkWaitTime defaults to 0 when it was never set.
        intent.putExtra("dealStartTime", value instanceof Long ? (long) value : 0L);
        intent.putExtra("sdkWaitTime", (Serializable) UppUtils.getValueFromContext(context, "sdkWaitTime", Long.class, 0L));

        // The intent is sent on the main thread whether or not anything is to be shown.
        BHRNotifyManager.sendBroadCastInMainThread(intent);
    }


    /**
     * The page info check takes precedence when present. Otherwise the check passes when
     * "requirePages" is empty or there is no latest enter event. In the remaining case the latest
     * enter event's scene must be listed and must not have been left since.
     */
    private boolean checkOnPage(ContextImpl context) {

        JSONObject pageInfo = ActivityMonitor.getRequirePageInfo(context);

        if (pageInfo != null) {
            boolean b = ActivityMonitor.checkRequirePageInfo(pageInfo);

            return b;
        }

        String requirePages = Utils.getStringValueFromTask(context, "requirePages");

        if (TextUtils.isEmpty(requirePages)) {
            return true;
        }

        BHREvent latestEnterEvent = BHRDecisionEngine.getInstance().getLatestEnterEvent();
        if(latestEnterEvent==null){
            return true;
        }

        String[] requirePagesArr = requirePages == null ? null : TextUtils.split(requirePages, ",");

        if (requirePagesArr == null) {
            return true;
        }

        Set<String> requirePageSet = new HashSet<>(Arrays.asList(requirePagesArr));
        // Copies the history to an array so the backward walk works on a fixed snapshot.
        BHREvent[] historyEvent = BHRDecisionEngine.getInstance().getHistoryEvent().toArray(new BHREvent[0]);
        boolean isLeave = false;
        // Walk back from the newest event to the latest enter event, looking for a leave of the same scene
        if (historyEvent != null && historyEvent.length > 0) {
            for (int index = historyEvent.length - 1; index >= 0; --index) {
                BHREvent bhrEvent = historyEvent[index];
                if (bhrEvent != null) {
                    // The leave check runs before the identity check, so for history of leave A
                    // then enter A the walk stops at the enter and reports no leave; for enter A
                    // then leave A it reports a leave.
                    if(TextUtils.equals("leave",bhrEvent.actionType) && TextUtils.equals(bhrEvent.scene,latestEnterEvent.scene)){
                        isLeave = true;
                        break;
                    }
                    if(latestEnterEvent==bhrEvent){
                        break;
                    }
                }
            }
        }
        boolean b = requirePageSet.contains(latestEnterEvent.scene) && !isLeave;
        return b;
    }

    @NonNull
    private List<String> getPlanArray(BHRContext context) {
        // Returns the list stored under "planIdArray" as an unchecked List of strings, or an
        // immutable empty list when the value is absent or is not a List.
        Object param = UppUtils.getValueFromContext(context, "planIdArray");

        if (param instanceof List) {
            return (List) param;
        }

        return Collections.emptyList();
    }


    @Override
    public String getName() {
        return NAME;
    }
}
