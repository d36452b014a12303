/*
 * After candidate processing ends, delivers the results to the callbacks registered on each
 * resource scheme and on the scene, then commits the UCP tracker. The solution state comes from
 * the context's ext map. Each scheme's entry in the returned "schemeMap" goes to that scheme's
 * Callback as old-protocol JSON and to its Callback2 as a UcpResponse. The Callback2 responses are
 * gathered into one map that the scene-level SceneCallback receives. The hit and not-hit hooks do
 * nothing here, and the check-hit hooks forward data straight to the scheme callbacks.
 */
package com.taobao.android.behavir.action;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.UcpResponse;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.util.HashMap;
import java.util.Map;

public class UcpCallbackAction extends BaseUcpCandidatesAction {

    public static final String TAG = "UCPCallbackAction";
    public static final String NAME = "UCPCallbackAction";

    @Override
    public void handle(ContextImpl context, JSONObject parameter) {

        super.handle(context, parameter);
    }

    @Override
    void onCandidatesDealEnd(ContextImpl context, JSONObject data) {
        // When no solution state is stored under "uppSolutionState", the method returns before any
        // callback runs and without committing the tracker.
        UppSolutionState solutionState = (UppSolutionState)context.getExtMap().get("uppSolutionState");

        String instanceId = context.getInstanceId();
        if (solutionState == null) {
            return;
        }

        // Collects one UcpResponse per scheme that has a Callback2, keyed by scheme id; the
        // scene-level SceneCallback receives it even when it is empty.
        Map<String, UcpResponse> responseMap = new HashMap<>();

        // A null data object or a missing "schemeMap" skips the per-scheme loop, but both scene
        // callbacks still run below.
        JSONObject outMap = data == null ? null : data.getJSONObject("schemeMap");

        if (outMap != null) {

            for (Map.Entry<String, Object> stringObjectEntry : outMap.entrySet()) {
                String schemeId = stringObjectEntry.getKey();
                JSONObject dataMap = null;
                // Entries whose value is not a JSONObject are skipped silently.
                if (stringObjectEntry.getValue() instanceof JSONObject) {
                    dataMap = (JSONObject)stringObjectEntry.getValue();
                }

                if (dataMap != null) {

                    UppResourceScheme scheme = getResourceScheme(solutionState, instanceId, schemeId);
                    if (scheme != null) {
                        UppProtocol.Callback callback = scheme.getCallback();
                        if (callback != null) {
                            // Each callback gets its own clone, so the same dataMap instance is
                            // not handed to both Callback and Callback2.
                            JSONObject temp = ProtocolAdapterUtils.convertBizListToOldProtocol((JSONObject)dataMap.clone());
                            callback.onResult(temp);
                            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                        }

                        UppProtocol.Callback2 callback2 = scheme.getCallback2();
                        if (callback2 != null) {
                            // The response is stored in responseMap before callback2 runs, so the
                            // scene-level map holds every response passed to a scheme.
                            UcpResponse ucpResponse = UppUtils.createUcpResponse(context);
                            ucpResponse.setModelData((JSONObject)dataMap.clone());
                            responseMap.put(schemeId, ucpResponse);
                            callback2.onResult(ucpResponse);
                            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);

                        }

                    }
                }
            }
        }

        UppProtocol.Callback sceneCallback = getSceneCallback(solutionState, instanceId);

        if (sceneCallback != null) {
            // The scene callback receives the whole data object converted to the old protocol, not
            // one scheme's entry; data may still be null here.
            JSONObject sceneCallbackData = ProtocolAdapterUtils.convertToOldProtocol(data);
            sceneCallback.onResult(sceneCallbackData);
            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SceneCallback", "scene callback = " + instanceId);
        }

        UppProtocol.SceneCallback sceneCallback2 = getSceneCallback2(solutionState, instanceId);

        if (sceneCallback2 != null) {
            sceneCallback2.onResult(responseMap);
            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SceneCallback", "scene callback = " + instanceId);
        }

        // Commits once, after every scheme and scene trace has been added.
        getUcpTrack().commit();
    }

    /**
     * The hit and not-hit hooks are deliberately empty for this action.
     */
    @Override
    void onHitCandidates(ContextImpl context, @NonNull UppSolutionState solutionState, @NonNull String instanceId, JSONObject data) {

    }

    @Override
    void onHitCandidates(ContextImpl context, @NonNull UppSolutionState solutionState, @NonNull String instanceId, Map<String, UcpResponse> ucpResponse2) {

    }

    @Override
    void onNotHitCandidates(ContextImpl context, @NonNull UppSolutionState solutionState, BHRTaskConfigBase taskConfig, @NonNull String instanceId, JSONObject dataMap) {

    }

    @Override
    void onCheckHitCandidates(ContextImpl context, String instanceId, UppResourceScheme scheme, JSONObject dataMap) {
        // Unlike onCandidatesDealEnd, this passes a clone of dataMap to Callback unconverted;
        // scheme must be non-null.
        UppProtocol.Callback callback = scheme.getCallback();
        if (callback != null) {
            JSONObject temp = (JSONObject)dataMap.clone();
            callback.onResult(temp);
        }
    }

    @Override
    void onCheckHitCandidates(ContextImpl context, String instanceId, UppResourceScheme scheme, UcpResponse response) {
        // The response is forwarded as given, without cloning.
        UppProtocol.Callback2 callback2 = scheme.getCallback2();
        if (callback2 != null) {
            callback2.onResult(response);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
