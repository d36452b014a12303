/*
 * Delivers UCP resource results to the business callbacks. The hit hooks called by the base action
 * hand a ready result to a scheme's Callback or Callback2, or to the scene callbacks, and add a
 * trace. The not-hit hook sends a request through the request-or-cache wrapper and spreads its
 * reply the same way. The success handler first tries the newer "schemeMap" reply shape and
 * returns early when it is non-empty; otherwise it falls back to the older "schemes" array. After
 * a scheme callback fires, the scheme is removed from the solution state when the context's
 * auto-remove flag is true.
 */
package com.taobao.android.behavir.action;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.cache.UppMTopRequestOrCacheWrapper;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.network.ResourceRequestParams;
import com.taobao.android.behavir.network.UppMTopRequest;
import com.taobao.android.behavir.network.UppRequestUtils;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.ucp.UcpResponse;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UcpRequestAndCallbackAction extends BaseUcpCandidatesAction {

    public static final String TAG = "UCPRequestAndCallbackAction";

    public static final String NAME = "UCPRequestAndCallbackAction";

    @Override
    public void handle(final ContextImpl context, JSONObject root) {
        super.handle(context, root);
    }

    @Override
    void onCandidatesDealEnd(ContextImpl context, JSONObject actualBackupMap) {

    }

    @Override
    void onCheckHitCandidates(ContextImpl context, String schemeId, UppResourceScheme resourceScheme, JSONObject result) {
        UppProtocol.Callback callback = resourceScheme.getCallback();
        if (callback != null) {
            // The callback receives a clone rather than the shared result object, so adding or
            // removing its top-level keys does not touch `result`.
            callback.onResult((JSONObject) result.clone());
            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
        }
    }

    @Override
    void onCheckHitCandidates(ContextImpl context, String schemeId, UppResourceScheme resourceScheme, UcpResponse response) {
        // Callback2 gets the response object itself, with no copy.
        UppProtocol.Callback2 callback2 = resourceScheme.getCallback2();
        if (callback2 != null) {
            callback2.onResult(response);
            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
        }
    }

    @Override
    void onHitCandidates(ContextImpl context, @NonNull UppSolutionState solutionState, @NonNull String instanceId, JSONObject result) {
        // The scene-level callback is looked up by instanceId, and unlike the scheme path it
        // receives `result` without cloning.
        UppProtocol.Callback callback = getSceneCallback(solutionState, instanceId);
        if (callback != null) {
            callback.onResult(result);
            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + instanceId);
        }
    }

    @Override
    void onHitCandidates(ContextImpl context, @NonNull UppSolutionState solutionState, @NonNull String instanceId, Map<String, UcpResponse> responseMap) {
        UppProtocol.SceneCallback callback2 = getSceneCallback2(solutionState, instanceId);
        if (callback2 != null) {
            callback2.onResult(responseMap);
            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + instanceId);
        }
    }

    @Override
    void onNotHitCandidates(final ContextImpl context, @NonNull final UppSolutionState solutionState, BHRTaskConfigBase bhrTaskConfigBase, @NonNull final String instanceId, JSONObject requestParam) {
        // A null request map does nothing at all. An empty map also returns, before any trace,
        // status or request.
        if (requestParam != null) {
            if (requestParam.size() == 0) {
                return;
            }
            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_RCA", "Request", "开始请求");
            ResourceRequestParams resourceRequestParams = null;
            // Old protocol: convertToOldProtocol flattens every bizList into one "schemes" array.
            // New protocol: the map is sent as is, wrapped under "schemeMap".
            if (isNeedConvertToOldProtocol()) {
                resourceRequestParams = UppRequestUtils
                        .generateRequestParams(convertToOldProtocol(requestParam), bhrTaskConfigBase, solutionState
                                , instanceId);
            } else {
                JSONObject schemeMapObject = new JSONObject(1);
                schemeMapObject.put("schemeMap", requestParam);
                resourceRequestParams = UppRequestUtils
                        .generateRequestParams2(schemeMapObject, bhrTaskConfigBase, solutionState
                                , instanceId);
            }
            // When no params can be built, the method logs and returns without adding a status, so
            // no callback of any kind fires.
            if (resourceRequestParams == null) {
                DebugLogUtil.e(TAG, "create params is error, UcpSolutionState or ResourceRequestParams is null.");
                return;
            }
            UppMTopRequestOrCacheWrapper requestOrCacheWrapper = new UppMTopRequestOrCacheWrapper(resourceRequestParams);
            // The arguments are the trade-unit flag from the task config, custom headers derived
            // from requestParam, and the useWua flag from the context.
            requestOrCacheWrapper.execute(UppUtils.isTradeUnit(bhrTaskConfigBase), UppRequestUtils.getCustomHeader(requestParam), UppUtils.useWua(context), new UppMTopRequest.UppMTopRequestCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(JSONObject result) {
                    // The success status is recorded before the reply is parsed, so a null or
                    // unrecognised reply still counts as REQUEST_SUCCESS.
                    UppUtils.addStatusToContext(context, UcpResponse.Status.REQUEST_SUCCESS);
                    if (result != null) {
                        //这段是新的协议。
                        JSONObject schemeMapObject = result.getJSONObject("schemeMap");
                        // The new-protocol branch runs only when "schemeMap" is present and
                        // non-empty. Otherwise control falls through to the old "schemes" branch
                        // below.
                        if (schemeMapObject != null && schemeMapObject.size() > 0) {
                            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_RCA", "Request", "请求成功");
                            // This local shadows the method's instanceId parameter and uses
                            // context.getInstanceId(). The old-protocol branch below uses the
                            // parameter instead.
                            String instanceId = context.getInstanceId();
                            Map<String, UcpResponse> responseMap = new HashMap<>();
                            for (Map.Entry<String, Object> entry : schemeMapObject.entrySet()) {
                                String schemeId = entry.getKey();
                                // Each value is cast to JSONObject, so a non-object value throws
                                // ClassCastException and aborts the rest of the loop.
                                JSONObject schemeObject = (JSONObject) entry.getValue();
                                UppResourceScheme resourceScheme = getResourceScheme(solutionState, instanceId, schemeId);
                                if (resourceScheme != null) {
                                    UppProtocol.Callback callback = resourceScheme.getCallback();
                                    if (callback != null) {
                                        JSONArray array = schemeObject.getJSONArray("bizList");
                                        // An empty or missing bizList skips only this Callback;
                                        // Callback2 below still runs for the scheme.
                                        if (array != null && array.size() > 0) {
                                            // Only the first bizList element goes to Callback. For
                                            // example, a bizList of [a, b] delivers a.
                                            callback.onResult(array.getJSONObject(0));
                                            tryToRemoveResourceScheme(context, resourceScheme, solutionState);
                                            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_RCA", "Request", "回调业务方");
                                            TrackUtils.from(getUcpTrack()).commit();
                                            TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                        }
                                    }
                                }
                                if (resourceScheme != null) {
                                    UppProtocol.Callback2 callback2 = resourceScheme.getCallback2();
                                    if (callback2 != null) {
                                        // Callback2 gets the whole scheme object as model data.
                                        // The response is also collected into responseMap, keyed
                                        // by schemeId, for the scene callback.
                                        UcpResponse response = UppUtils.createUcpResponse(context);
                                        response.setModelData(schemeObject);
                                        responseMap.put(schemeId, response);
                                        callback2.onResult(response);
                                        // When a scheme has both callbacks, removal can be
                                        // requested twice for the same uniqueId.
                                        tryToRemoveResourceScheme(context, resourceScheme, solutionState);
                                        TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                    }
                                }
                            }
                            // The scene Callback receives the whole raw reply. The SceneCallback
                            // receives responseMap, which holds only schemes that had a Callback2.
                            // A cleared SoftReference skips the Callback silently.
                            if (solutionState.currentSceneCallbackMap() != null) {
                                SoftReference<UppProtocol.Callback> softReference = solutionState.currentSceneCallbackMap().get(instanceId);
                                if (softReference != null) {
                                    UppProtocol.Callback callback = softReference.get();
                                    if (callback != null) {
                                        callback.onResult(result);
                                        TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + instanceId);
                                    }
                                }
                                UppProtocol.SceneCallback sceneCallback2 = getSceneCallback2(solutionState, instanceId);
                                if (sceneCallback2 != null) {
                                    sceneCallback2.onResult(responseMap);
                                    TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + instanceId);
                                }
                            }
                            // This early return skips the getUcpTrack().commit() at the end of
                            // success. Only the track commit after a Callback delivery in the loop
                            // above applies here.
                            return;
                        }
                    }
                    if (result != null) {
                        //这段是老的协议逻辑，兼容老协议。
                        JSONArray schemeArray = result.getJSONArray("schemes");
                        if (schemeArray != null) {
                            UppResourceScheme resourceScheme;
                            Map<String, UcpResponse> responseMap = new HashMap<>();
                            for (int i = 0; i < schemeArray.size(); i++) {
                                JSONObject schemeObject = schemeArray.getJSONObject(i);
                                // In the old shape, each array element carries its own "schemeId"
                                // and is itself the payload.
                                String schemeId = schemeObject.getString("schemeId");
                                resourceScheme = getResourceScheme(solutionState, instanceId, schemeId);
                                if (resourceScheme != null) {
                                    UppProtocol.Callback callback = resourceScheme.getCallback();
                                    if (callback != null) {
                                        // Callback receives the element directly, with no bizList
                                        // unwrapping and no clone.
                                        callback.onResult(schemeObject);
                                        tryToRemoveResourceScheme(context, resourceScheme, solutionState);
                                        TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                    }
                                }
                                if (resourceScheme != null) {
                                    UppProtocol.Callback2 callback2 = resourceScheme.getCallback2();
                                    if (callback2 != null) {
                                        // The single scheme object is wrapped so Callback2 sees
                                        // the new-protocol shape. For example, {"schemeId":"s1"}
                                        // becomes modelData {"bizList":[{"schemeId":"s1"}]}. The
                                        // response is a plain new UcpResponse, not one from
                                        // UppUtils.createUcpResponse(context).
                                        UcpResponse response = new UcpResponse();
                                        JSONObject object = new JSONObject();
                                        JSONArray jsonArray = new JSONArray();
                                        jsonArray.add(schemeObject);
                                        object.put("bizList", jsonArray);
                                        response.setModelData(object);
                                        responseMap.put(schemeId, response);
                                        callback2.onResult(response);
                                        tryToRemoveResourceScheme(context, resourceScheme, solutionState);
                                        TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scheme callback = " + schemeId);
                                    }
                                }
                            }
                            // The scene callbacks are handled the same way as in the new-protocol
                            // branch, with the raw reply and the Callback2 responses.
                            if (solutionState.currentSceneCallbackMap() != null) {
                                SoftReference<UppProtocol.Callback> softReference = solutionState.currentSceneCallbackMap().get(instanceId);
                                if (softReference != null) {
                                    UppProtocol.Callback callback = softReference.get();
                                    if (callback != null) {
                                        callback.onResult(result);
                                        TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + instanceId);
                                    }
                                }
                                UppProtocol.SceneCallback sceneCallback2 = getSceneCallback2(solutionState, instanceId);
                                if (sceneCallback2 != null) {
                                    sceneCallback2.onResult(responseMap);
                                    TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.PASS, "UCP_CA", "SchemeCallback", "scene callback = " + instanceId);
                                }
                            }
                        }
                    }
                    // This is reached after the old-protocol branch, or when the reply is null or
                    // has neither shape.
                    getUcpTrack().commit();
                }

                @Override
                public void error(String errorCode, String errorDesc) {
                    // On error, only the status and an interrupt trace are recorded. No callback
                    // is invoked and the track is not committed.
                    UppUtils.addStatusToContext(context, UcpResponse.Status.REQUEST_ERROR);
                    TrackUtils.from(getUcpTrack()).addTrace(TrackerCode.INTERRUPT, "UCP_RCA", "Request", "请求失败," + errorDesc);
                }
            });
        }
    }

    private void tryToRemoveResourceScheme(BHRContext context, UppResourceScheme resourceScheme, UppSolutionState solutionState) {
        // The flag has three states: null and false both keep the scheme, and only true removes it
        // by its uniqueId.
        Boolean autoRemove = UppUtils.isAutoRemove(context);
        if (autoRemove != null) {
            if (autoRemove) {
                solutionState.removeResourceSpace(resourceScheme.getUniqueId());
            }
        }
    }

    //为了兼容老协议新增的方法，不得不在此进行一次数据转换
    private JSONObject convertToOldProtocol(JSONObject schemeMapJson) {
        // The scheme keys are dropped and only bizList items survive. For example,
        // {"s1":{"bizList":[a,b]},"s2":{"bizList":[]},"s3":"x"} becomes {"schemes":[a,b]}, because
        // empty lists and non-object values are skipped.
        JSONObject jsonObject = new JSONObject(1);
        JSONArray schemeArray = new JSONArray();
        Iterator<Map.Entry<String, Object>> it = schemeMapJson.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            Object object = entry.getValue();
            if (object instanceof JSONObject) {
                JSONObject schemeJson = (JSONObject) object;
                JSONArray bizList = schemeJson.getJSONArray("bizList");
                if (bizList != null && bizList.size() > 0) {
                    schemeArray.addAll(bizList);
                }
            }
        }
        jsonObject.put("schemes", schemeArray);
        return jsonObject;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
