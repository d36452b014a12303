/*
 * Dispatches a reply's "schemes" array to the per-scheme callbacks stored in the UPP solution
 * state, which is read from the context ext map under "uppSolutionState". A first pass keeps only
 * schemes that are registered for the instance and whose bizParams contain "candidates", and
 * merges the hit candidate's fields into each scheme's JSON. A second pass invokes each kept
 * scheme's Callback, commits a tracking event and may auto-remove the scheme. Finally the scene
 * callback receives `root`, with "schemes" replaced by the merged objects when any were kept.
 */
package com.taobao.android.behavir.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UppCallbackAction extends BaseAction {

    public static final String TAG = "UppCallbackAction";

    public static final String NAME = "UppCallbackAction";

    @Override
    public void handle(ContextImpl context, JSONObject root) {
        if (root == null || root.isEmpty()) {
            DebugLogUtil.e(TAG, "uppCallBack  resultJson is null.");
            return;
        }

        String instanceId = context.getInstanceId();
        // A missing solution state returns silently, without the error log used by the other early
        // exits.
        UppSolutionState solutionState = (UppSolutionState) context.getExtMap().get("uppSolutionState");
        if (solutionState == null) {
            return;
        }
        JSONArray schemeArray = root.getJSONArray("schemes");
        if (schemeArray == null || schemeArray.isEmpty()) {
            DebugLogUtil.e(TAG, "uppCallBack  schemeArray is null.");
            return;
        }
        //兼容子候选方案回调
        Set<String> hitSchemeIds = new HashSet<>();
        Map<String, JSONObject> hitSchemeMap = new HashMap<>(schemeArray.size());
        for (int index = 0; index < schemeArray.size(); index++) {
            JSONObject jsonObject = schemeArray.getJSONObject(index);
            String schemeId = jsonObject.getString("schemeId");
            UppResourceScheme resourceScheme = getResourceScheme(solutionState, instanceId, schemeId);
            // Schemes without a "candidates" entry in bizParams are never put into hitSchemeMap,
            // so their scheme callbacks never fire here.
            if (resourceScheme != null && resourceScheme.getBizParams() != null && resourceScheme.getBizParams().containsKey("candidates")) {
                // The hit sub-scheme id comes from "resourceId", or else from the first element of
                // "resourceIds" if that element is a String. If neither applies, the id stays
                // empty or null.
                String hitSubSchemeId = jsonObject.getString("resourceId");
                if (TextUtils.isEmpty(hitSubSchemeId)) {
                    JSONArray hitSubSchemeIds = jsonObject.getJSONArray("resourceIds");
                    if (hitSubSchemeIds != null && hitSubSchemeIds.size() > 0 && hitSubSchemeIds.get(0) instanceof String) {
                        hitSubSchemeId = (String) hitSubSchemeIds.get(0);
                    }
                }
                //遍历子方案
                JSONArray candidates = resourceScheme.getBizParams().getJSONArray("candidates");
                if (candidates != null && candidates.size() > 0) {
                    for (int i = 0; i < candidates.size(); i++) {
                        JSONObject candidate = candidates.getJSONObject(i);
                        if (candidate != null) {
                            String subSchemeId = candidate.getString("resourceId");
                            // TextUtils.equals treats two nulls as equal, so a missing hit id
                            // matches a candidate that has no "resourceId".
                            if (TextUtils.equals(hitSubSchemeId, subSchemeId)) {
                                // hitSchemeIds is updated only after this loop, so the first
                                // occurrence of a schemeId always merges. For example, with
                                // [{schemeId:"A",resourceId:"x"},{schemeId:"A",resourceId:"y",actualResult:…}],
                                // candidate y is appended to the second object's backupList
                                // instead of being merged.
                                if (hitSchemeIds.contains(schemeId) && jsonObject.containsKey("actualResult")) {
                                    JSONArray actualBackupList = jsonObject.getJSONArray("backupList");
                                    if (actualBackupList == null) {
                                        actualBackupList = new JSONArray();
                                        jsonObject.put("backupList", actualBackupList);
                                    }
                                    actualBackupList.add(candidate);
                                } else {
                                    // putAll overwrites any keys the reply object shares with the
                                    // candidate.
                                    jsonObject.putAll(candidate);
                                }
                            }
                        }
                    }
                }
                // For a duplicate schemeId, the later object replaces the earlier one, so only the
                // last occurrence is dispatched.
                hitSchemeMap.put(schemeId, jsonObject);
                hitSchemeIds.add(schemeId);
            }
        }

        // HashMap iteration order is unspecified, so the callbacks fire in no fixed order.
        for (String schemeId : hitSchemeMap.keySet()) {
            JSONObject jsonObject = hitSchemeMap.get(schemeId);
            if (jsonObject == null) {
                continue;
            }
            if (TextUtils.isEmpty(schemeId)) {
                DebugLogUtil.e(TAG, "uppCallBack  schemeId is null.");
                continue;
            }
            UppResourceScheme resourceScheme = getResourceScheme(solutionState, instanceId, schemeId);
            if (resourceScheme != null) {
                UppProtocol.Callback callback = resourceScheme.getCallback();
                if (callback != null) {
                    callback.onResult(jsonObject);
                    UtUtils.commitEvent(19999, "UPP_SuccessScheme", null, null, resourceScheme.toJson());
                    tryToRemoveResourceScheme(context, resourceScheme, solutionState);
                }
            }
        }

        if (solutionState.currentSceneCallbackMap() != null) {
            SoftReference<UppProtocol.Callback> softReference = solutionState.currentSceneCallbackMap().get(instanceId);
            if (softReference != null) {
                UppProtocol.Callback callback = softReference.get();
                if (callback != null) {
                    if (hitSchemeMap.size() != 0) {
                        // `root` is changed in place, and its "schemes" value becomes an Object
                        // array. When nothing was kept, `root` is passed on unchanged.
                        root.put("schemes", hitSchemeMap.values().toArray());
                    }
                    callback.onResult(root);
                }
            }
        }
    }

    private UppResourceScheme getResourceScheme(UppSolutionState solutionState, String instanceId, String schemeId) {
        // currentResourceScheme() is dereferenced without a null check. The first scheme whose
        // schemeId matches wins.
        List<UppResourceScheme> schemeList = solutionState.currentResourceScheme().get(instanceId);
        if (schemeList != null) {
            for (UppResourceScheme scheme : schemeList) {
                if (TextUtils.equals(scheme.getSchemeId(), schemeId)) {
                    return scheme;
                }
            }
        }
        return null;
    }

    private void tryToRemoveResourceScheme(BHRContext context, UppResourceScheme resourceScheme, UppSolutionState solutionState) {
        Boolean autoRemove = UppUtils.isAutoRemove(context);
        if (autoRemove != null) {
            if (autoRemove) {
                solutionState.removeResourceSpace(resourceScheme.getUniqueId());
            }
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
