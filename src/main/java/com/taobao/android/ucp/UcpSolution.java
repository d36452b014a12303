/*
 * Acts as the single UCP decision solution: it keeps registries of resource schemes and scene
 * callbacks, holds the current plans, and turns model or rule results into actions. A run goes
 * runnable (enabled check, strategy, store refresh, publishes itself into the context), then
 * getInput from a strategy, then run, which either feeds a rule result straight into
 * onModelSuccess or starts a Python model whose callbacks reach onFinish and then onModelSuccess
 * or onModelError. onChanged rebuilds the plan maps as whole new maps, re-registers trigger and
 * dyeing configs, and notifies listeners. Scheme registration and removal are synchronized so that
 * the three scheme indexes stay consistent.
 */
package com.taobao.android.ucp;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.PythonExecutor;
import com.taobao.android.behavir.action.Action;
import com.taobao.android.behavir.action.ActionCompletedCallback;
import com.taobao.android.behavir.action.ActionFactory;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.solution.BaseBHRSolution;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.strategy.BaseGetInputStrategy;
import com.taobao.android.behavir.strategy.UppGetInputStrategy;
import com.taobao.android.behavir.strategy.UppRunnableStrategy;
import com.taobao.android.behavir.strategy.UppStrategyHelper;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavir.util.WalleUtils;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.testutils.log.DebugLogUtil;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.PlanWrapper;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.plan.IPlanChangedListener;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UPPMode;
import com.taobao.android.upp.UppProtocol;
import com.taobao.android.upp.UppResourceScheme;
import com.taobao.android.upp.UppStore;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.DAIKVStoreage;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the solution that runs tasks with map input and map output. It is also the
 * UppSolutionState handed to the input and runnable strategies, and the listener that receives
 * plan changes.
 */
public class UcpSolution extends BaseBHRSolution<Map<String, Object>, Map<String, Object>>
        implements BHRSolution<Map<String, Object>, Map<String, Object>>, UppSolutionState, IPlanChangedListener {
    public static final String TAG = "UCP";
    public static final String NAME = "UCP";
    /**
     * Both plan maps start as immutable empty maps. onChanged replaces each one with a newly built
     * map rather than editing it, so a reader holding a reference sees one complete plan set.
     */
    private Map<String, Plan> mSchemeIdToPlanMap = Collections.emptyMap();
    private Map<String, Plan> mIdToPlanMap = Collections.emptyMap();
    /**
     * Each registered scheme is stored in all three indexes: by unique id here, and in lists by
     * scheme id and by instance id. The list values are plain ArrayLists that only the
     * synchronized register and unregister methods change.
     */
    private Map<String, UppResourceScheme> mUniqueIdToResourceMap = new ConcurrentHashMap<>(10);
    private Map<String, List<UppResourceScheme>> mSchemeToResourceMap = new ConcurrentHashMap<>(10);
    private Map<String, List<UppResourceScheme>> mInstanceIdToResourceMap = new ConcurrentHashMap<>(10);
    /**
     * Both callback maps share one key, the instance hash code as a string followed by bizName.
     * Soft references let the collector clear a callback, so readers must check get() for null.
     */
    private Map<String, SoftReference<UppProtocol.SceneCallback>> mSceneCallback2 = new HashMap<>(5);
    private Map<String, SoftReference<UppProtocol.Callback>> mSceneCallback = new HashMap<>(5);
    /**
     * Stays null until setUppStore is called. The getters below return null or an empty string
     * while it is unset.
     */
    private UppStore mUppStore = null;
    /**
     * Listeners are called in order after every onChanged. registerChangeListener keeps out null
     * and duplicate listeners.
     */
    private List<IPlanChangedListener> mPlanChangedListeners = new ArrayList<>();

    /**
     * Uses the holder idiom: INSTANCE is built when getInstance first touches HOLDER, and class
     * initialization makes that creation thread-safe.
     */
    private static class HOLDER {
        private static final UcpSolution INSTANCE = new UcpSolution();
    }

    public static UcpSolution getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Configures the solution as a single shared instance that never takes over runs and exposes
     * no scene context and no internal event args. onPrepare does nothing.
     */
    @Override
    public boolean isMultiInstance() {
        return false;
    }

    @Override
    public boolean isNeedTakeOverRun() {
        return false;
    }

    @Override
    public void takeOverRun(ContextImpl context, Runnable original) {
    }

    @Override
    public Context sceneContext() {
        return null;
    }

    @Override
    public Map<String, String> getInternalEventArgs(ContextImpl context) {
        return null;
    }

    @Override
    public String getName() {
        return UcpSolution.NAME;
    }

    @Override
    public void onPrepare(ContextImpl context) {
    }

    synchronized public
    @Nullable
    String registerResourceScheme(
            @Nullable String bizName,
            @Nullable Object instance,
            String schemeId, JSONObject userArgs, UppProtocol.Callback callback, UppProtocol.Callback2 callback2) {
        // Returns the new scheme's unique id. It returns "" when UPP is disabled or anything
        // throws, so callers cannot tell those two cases apart. The instance id joins the instance
        // hash code with bizName, so hash 12345 and "home" give "12345home", and a null bizName
        // gives "12345null". A null instance falls back to one shared common id.
        String instanceId = null;
        try {
            if (!isUppEnabled()) {
                DebugLogUtil.e(TAG, "registerResourceSpace", "upp is closed.");
                return "";
            }
            if (instance != null) {
                instanceId = instance.hashCode() + bizName;
            } else {
                instanceId = "kUCPCommonInstanceId";
            }

            UppResourceScheme scheme = new UppResourceScheme(schemeId, userArgs, instanceId, callback, callback2);
            mUniqueIdToResourceMap.put(scheme.getUniqueId(), scheme);
            // The list for a scheme id or an instance id is created by the first registration that
            // uses it. Later registrations append to that list.
            List<UppResourceScheme> list = mSchemeToResourceMap.get(schemeId);
            if (list == null) {
                list = new ArrayList<>(10);
                mSchemeToResourceMap.put(schemeId, list);
            }
            list.add(scheme);

            list = mInstanceIdToResourceMap.get(scheme.getInstanceId());
            if (list == null) {
                list = new ArrayList<>(10);
                mInstanceIdToResourceMap.put(scheme.getInstanceId(), list);
            }
            list.add(scheme);

            DebugLogUtil.d(TAG, "registerResourceSpace", scheme);

            // The register event is fired only after the scheme is in all three indexes, and it
            // carries the same ids.
            UppUtils.dispatchRegisterEvent(TAG, "register", bizName, schemeId, instanceId, userArgs);
            return scheme.getUniqueId();
        } catch (Throwable e) {
            TLog.loge(TAG, "registerResourceSpace", e);
            return "";
        }
    }

    /**
     * Convenience overload for an Activity owner. It registers without user args or callbacks.
     */
    public String registerResourceScheme(
            @Nullable String bizName,
            @Nullable Activity instance,
            @NonNull String schemeId) {
        return registerResourceScheme(bizName, instance, schemeId, null, null, null);
    }

    /**
     * Looks the scheme up by the unique id returned from registerResourceScheme. An unknown id
     * returns quietly. The scheme is then removed from both lists, and a list that becomes empty
     * stays in its map.
     */
    synchronized public void unregisterResourceScheme(final String uniqueId) {
        try {
            if (!isUppEnabled()) {
                DebugLogUtil.d(TAG, "unregisterResourceSpace", "upp is closed.");
                return;
            }
            UppResourceScheme scheme = mUniqueIdToResourceMap.remove(uniqueId);
            if (scheme == null) {
                return;
            }
            List<UppResourceScheme> list = mSchemeToResourceMap.get(scheme.getSchemeId());
            if (list != null && !list.isEmpty()) {
                list.remove(scheme);
            }

            list = mInstanceIdToResourceMap.get(scheme.getInstanceId());
            if (list != null && !list.isEmpty()) {
                list.remove(scheme);
            }

            DebugLogUtil.d(TAG, "unregisterResourceSpace", scheme);
        } catch (Throwable e) {
            TLog.loge(TAG, "unregisterResourceSpace", e);
        }
    }

    public void setUppStore(UppStore store) {
        this.mUppStore = store;
    }

    /**
     * Builds the key from the instance hash code, or the literal "null" for no instance, followed
     * by bizName. A null instance with "home" gives "nullhome", which differs from the common id
     * used for scheme registration. A new callback for the same key replaces the old one. A null
     * callback leaves that map unchanged.
     */
    public void addSceneCallback(@NonNull String bizName, @Nullable Object instance,
                          UppProtocol.Callback callback, UppProtocol.SceneCallback sceneCallback) {
        String instanceId = "null";
        if (instance == null) {
            instanceId = "null";
        } else {
            instanceId = String.valueOf(instance.hashCode());
        }
        if (sceneCallback != null) {
            SoftReference<UppProtocol.SceneCallback> ref = new SoftReference<>(sceneCallback);
            mSceneCallback2.put(instanceId + bizName, ref);
        }

        if (callback != null) {
            SoftReference<UppProtocol.Callback> ref = new SoftReference<>(callback);
            mSceneCallback.put(instanceId + bizName, ref);
        }
    }

    /**
     * Uses the same key rule as addSceneCallback, so callers must pass the same instance and
     * bizName to remove both callbacks.
     */
    public void removeCallback(@NonNull String bizName, @Nullable Object instance) {
        String instanceId = "null";
        if (instance == null) {
            instanceId = "null";
        } else {
            instanceId = String.valueOf(instance.hashCode());
        }
        mSceneCallback2.remove(instanceId + bizName);
        mSceneCallback.remove(instanceId + bizName);
    }

    @Override
    public void run(ContextImpl context, JSONObject config, Map<String, Object> input) {
        // These flags and the rule scheme map are read from the context, where the strategies are
        // expected to have put them earlier in the run.
        boolean runWithModel = Boolean.TRUE.equals(UppUtils.getValueFromContext(context, "_runWithModel"));
        boolean runWithRule = Boolean.TRUE.equals(UppUtils.getValueFromContext(context, "_runWithRule"));
        Object ruleResult = UppUtils.getValueFromContext(context, "_ruleSchemeMap");

        // When neither path is requested, records an interrupt trace with any invalid plans and
        // stops without calling onFinish.
        if (!runWithModel && !runWithRule) {
            JSONObject invalidPlans = context.getValueFromExt("_invalidPlans", JSONObject.class, null);
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, TAG, "Run", "决策入参为空", null, invalidPlans);
            return;
        }

        // The rule path runs only when the rule result is a JSONObject. Both paths can run in one
        // call: rule first, then model.
        if (runWithRule && ruleResult instanceof JSONObject) {
            Map<String, Object> result = new JSONObject(2);
            JSONObject ruleResultObj = (JSONObject) ruleResult;
            // Sets shouldResponse on the context's own rule object so that onModelSuccess passes
            // its response check. The object is nested under "result" because onModelSuccess reads
            // that key.
            ruleResultObj.put("shouldResponse", true);
            result.put("result", ruleResult);
            runWithRule(context, result);
        }

        if (runWithModel) {
            runWithModel(context, config, input);
        }
    }

    @Override
    public boolean runnable(ContextImpl context) {
        // Returns false, with an interrupt trace, when UPP is disabled or no runnable strategy is
        // found. Once past those checks, the store is refreshed and this instance is published in
        // the ext map whatever the strategy returned.
        if (!isUppEnabled()) {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, TAG, "Runnable", "runnable为false, ucp已关闭");
            return false;
        }
        UppRunnableStrategy strategy = UppStrategyHelper.getRunnableStrategy2(context);
        if (strategy == null) {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, TAG, "Runnable", "runnable为false, RunnableStrategy未找到.");
            return false;
        }
        boolean result = strategy.runnable(context, this);
        if (mUppStore != null) {
            mUppStore.updateDataIfNeed();
        }

        context.getExtMap().put("uppSolutionState", this);
        return result;
    }

    @Override
    public Map<String, Object> getInput(ContextImpl context) {
        // Without an input strategy, returns an empty mutable map so the run proceeds with no
        // input.
        UppGetInputStrategy<String, Object> strategy = UppStrategyHelper.getInputStrategy2(context);
        return strategy == null ? new HashMap<String, Object>(4) : strategy.getInput(context, this);
    }

    @Override
    public void onFinish(ContextImpl context, Map<String, Object> output) {
        // WalleUtils.isSuccess picks the branch. The status is added to the context only after the
        // success or error handling returns.
        if (WalleUtils.isSuccess(output)) {
            onModelSuccess(context, output);
            UppUtils.addStatusToContext(context, UcpResponse.Status.MODEL_SUCCESS);
        } else {
            onModelError(context, output);
            UppUtils.addStatusToContext(context, UcpResponse.Status.MODEL_ERROR);
        }
    }

    @Override
    public void onChanged(PlanWrapper planWrapper) {
        // A null wrapper, or one with no plans, takes the else branch and clears both maps.
        if (planWrapper != null && planWrapper.getPlanMap().size() > 0) {
            Map<String, Plan> schemeIdToPlanMap = new ConcurrentHashMap<>(planWrapper.getPlanMap().size());
            Map<String, Plan> idToPlanMap = new ConcurrentHashMap<>(planWrapper.getPlanMap().size());
            List<BHRTaskConfig> ruleConfigs = new ArrayList<>();
            Set<String> triggerConfigIds = new HashSet<>();
            JSONArray allDyeingConfig = new JSONArray();

            for (Map.Entry<String, Plan> entry : planWrapper.getPlanMap().entrySet()) {
                // Skips any plan whose utdid hash check fails, and any plan with an empty scheme
                // id or plan id. When two plans share a scheme id, the later one in iteration
                // order overwrites the earlier.
                if (!entry.getValue().isHitUtDidHash()) {
                    continue;
                }
                String schemeId = entry.getValue().getSchemeId();
                String planId = entry.getValue().getPlanId();
                if (TextUtils.isEmpty(schemeId) || TextUtils.isEmpty(planId)) {
                    continue;
                }
                schemeIdToPlanMap.put(schemeId, entry.getValue());
                idToPlanMap.put(planId, entry.getValue());
                List<BHRTaskConfig> tasks = entry.getValue().getTriggers();
                if (tasks != null && tasks.size() > 0) {
                    for (BHRTaskConfig config : tasks) {
                        String configId = config.getConfigId();
                        // Trigger configs are deduplicated by configId and the first one wins. If
                        // two plans both list trigger "A", it is registered once.
                        if (!triggerConfigIds.contains(configId)) {
                            triggerConfigIds.add(configId);
                            ruleConfigs.add(config);
                        }
                    }
                }

                List<UcpBiz> bizList = entry.getValue().getUcpBizList();
                if (bizList != null && bizList.size() > 0) {
                    for (int index = 0; index < bizList.size(); ++index) {
                        UcpBiz biz = bizList.get(index);
                        // Only valid, non-null biz entries add their dyeing configs, and all of
                        // them are concatenated into one array.
                        if (biz == null || !biz.isValid()) {
                            continue;
                        }
                        JSONArray config = biz.getDyeingConfig();
                        if (config != null) {
                            allDyeingConfig.addAll(config);
                        }
                    }
                }
            }
            // The maps are swapped in before config registration, so a registration exception,
            // which is caught, still leaves the new plans in place.
            mSchemeIdToPlanMap = schemeIdToPlanMap;
            mIdToPlanMap = idToPlanMap;
            try {
                BHRConfigCenter.getInstance().registerConfig(NAME, ruleConfigs);
                BHRConfigCenter.getInstance().registerDyeingConfig(allDyeingConfig);
            } catch (Exception e) {
                if (Debuggable.isDebug()) {
                    e.printStackTrace();
                }
            }
        } else {
            // The cleared state registers an empty trigger list but does not register dyeing
            // config again.
            mSchemeIdToPlanMap = Collections.emptyMap();
            mIdToPlanMap = Collections.emptyMap();
            try {
                BHRConfigCenter.getInstance().registerConfig(NAME, Collections.<BHRTaskConfig>emptyList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Listeners receive the raw wrapper, which may be null or empty. Each listener's exception
        // is swallowed, so one failure does not stop the others.
        for (IPlanChangedListener listener : mPlanChangedListeners) {
            try {
                listener.onChanged(planWrapper);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public Map<String, List<UppResourceScheme>> currentResourceScheme() {
        // Returns the live map itself, so callers see later registrations and removals.
        return mInstanceIdToResourceMap;
    }

    @Override
    public Map<String, List<PlanConfigContentItem>> currentPlansMap() {
        // Always returns an empty map.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Plan> getSchemeIdToPlanMap() {
        return mSchemeIdToPlanMap;
    }

    @Override
    public Map<String, Plan> getIdToPlanMap() {
        return mIdToPlanMap;
    }

    @Override
    public Map<String, SoftReference<UppProtocol.Callback>> currentSceneCallbackMap() {
        return mSceneCallback;
    }

    @Override
    public Map<String, SoftReference<UppProtocol.SceneCallback>> currentSceneCallbackMap2() {
        return mSceneCallback2;
    }

    @Override
    public void removeResourceSpace(String instanceId) {
        // Passes the argument straight to unregisterResourceScheme, where it is matched against
        // unique ids.
        unregisterResourceScheme(instanceId);
    }

    @Override
    public @Nullable
    JSONObject getDecisionLevelWithSchemeId(String schemeId) {
        // Each of these lookups returns null when no store has been set.
        return mUppStore == null ? null : mUppStore.getDecisionLevelWithSchemeId(schemeId);
    }

    @Override
    public @Nullable
    JSONObject getRegulationWithSchemeId(String schemeId) {
        return mUppStore == null ? null : mUppStore.getRegulationWithSchemeId(schemeId);
    }

    @Override
    public @Nullable
    JSONObject getFeatureWithName(String featureName) {
        return mUppStore == null ? null : mUppStore.getFeatureWithName(featureName);
    }

    private void onModelSuccess(ContextImpl context, Map<String, Object> output) {
        // 处理模型决策
        BHRTaskConfigBase config = context.getConfig();
        // A missing config is only logged. Processing goes on and passes null to getActionMap
        // below.
        if (config == null) {
            DebugLogUtil.e(TAG, "onModelSuccess get config error.");
        }
        Object result = output.get("result");
        JSONObject resultJSON = null;
        // Copies the result by cloning it or wrapping a new HashMap. This matters because
        // schemeMap is overwritten later for each action, and the copy keeps the caller's output
        // unchanged.
        if (result instanceof JSONObject) {
            resultJSON = (JSONObject) ((JSONObject) result).clone();
        } else if (result instanceof Map) {
            resultJSON = new JSONObject(new HashMap<String, Object>((Map) result));
        }
        if (resultJSON == null) {
            ExceptionUtils.catchErrorToUm(TAG, "upp_model_result_empty", "model result is empty.", output);
            return;
        }

        // Either flag being true lets the result through. A missing key counts as false.
        boolean shouldResponse = resultJSON.getBooleanValue("shouldRequest")
                || resultJSON.getBooleanValue("shouldResponse");

        if (!shouldResponse) {
            DebugLogUtil.e(TAG, "model result is not shouldRequest.");
            TrackUtils.from(context)
                    .addTrace(TrackerCode.INTERRUPT, TAG, "RunFinished", "model result shouldResponse is false.");
            return;
        }

        JSONObject schemeMap = resultJSON.getJSONObject("schemeMap");
        if (schemeMap == null || schemeMap.isEmpty()) {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, TAG, "RunFinished", "未找到schemeMap");
            return;
        }

        // 记录
        JSONObject ext = new JSONObject();
        ext.put("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(schemeMap, true));
        TrackUtils.from(context).addTrace(TrackerCode.PASS, TAG, "RunFinished", "模型执行成功", ext);

        // 获取并执行动作
        JSONObject actionMap = UppUtils.getActionMap(config, "successActionMap");
        if (actionMap == null || actionMap.isEmpty()) {
            actionMap = resultJSON.getJSONObject("actionMap");
        }
        if (actionMap == null) {
            actionMap = new JSONObject();
        }
        // 根据各个 scheme 的action值分类
        Map<String, JSONObject> actionToSchemesMap = new HashMap<>();
        // Groups schemes by action name, using the per-scheme action or else "default". Given
        // actionMap {"default":"popup","s2":"toast"} and schemes s1, s2, s3, the groups are popup
        // {s1, s3} and toast {s2}. A scheme with no action and no default is dropped, and so is a
        // value that is not a JSONObject.
        String defaultAction = actionMap.getString("default");
        for (Map.Entry<String, Object> entry : schemeMap.entrySet()) {
            String schemeId = entry.getKey();
            if (!(entry.getValue() instanceof JSONObject)) {
                continue;
            }
            JSONObject scheme = (JSONObject) entry.getValue();
            String action = actionMap.getString(schemeId);
            if (TextUtils.isEmpty(action)) {
                action = defaultAction;
            }
            if (!actionToSchemesMap.containsKey(action) && !TextUtils.isEmpty(action)) {
                actionToSchemesMap.put(action, new JSONObject());
            }
            JSONObject currentScheme = actionToSchemesMap.get(action);
            if (currentScheme != null) {
                currentScheme.put(schemeId, scheme);
            }
        }
        // Every action is handed the same resultJSON object with only schemeMap replaced before
        // each call. Names that ActionFactory cannot create are skipped.
        for (Map.Entry<String, JSONObject> actionEntry : actionToSchemesMap.entrySet()) {
            String actionName = actionEntry.getKey();
            JSONObject actionSchemeMap = actionEntry.getValue();
            Action action = ActionFactory.create(actionName);
            if (action == null) {
                continue;
            }
            resultJSON.put("schemeMap", actionSchemeMap);
            action.handle(context, resultJSON, ActionCompletedCallback.newInstance());
        }
        // Commits the trace after all actions have been handed their schemes.
        TrackUtils.commit(context);
    }

    private void onModelError(ContextImpl context, Map<String, Object> output) {
        try {
            BHRTaskConfigBase config = context.getConfig();
            // Recovers the scheme map the model was given from output "model", then "input", then
            // "schemeMap", which holds a JSON string. Without task info or model input, only the
            // error report at the end runs.
            Object model = output.get("model");
            HashMap<String, String> input = null;
            if (model instanceof Map) {
                input = (HashMap<String, String>) ((HashMap<String, ?>) model).get("input");
            }
            if (config.getTaskInfo() != null && input != null) {
                String schemeMapStr = input.get("schemeMap");
                JSONObject schemeMap = JSONObject.parseObject(schemeMapStr);
                // An empty or unparsable scheme map records an error trace and returns early,
                // which skips the error report at the end.
                if (schemeMap == null || schemeMap.isEmpty()) {
                    TrackUtils.from(context).addTrace(TrackerCode.ERROR, TAG, "RunFinished", "模型执行失败");
                    return;
                }
                JSONObject ext = new JSONObject();
                ext.put("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(schemeMap, true));
                TrackUtils.from(context).addTrace(TrackerCode.WARNING, TAG, "RunFinished", "模型执行失败", ext);
                // 异常降级，根据failActionMap进行降级
                JSONObject validSchemeMap = new JSONObject();
                Iterator<String> key = schemeMap.keySet().iterator();
                while (key.hasNext()) {
                    String schemeId = key.next();
                    // Rebuilds each scheme as a Plan. A scheme is kept only if mergeFeaturesInfo
                    // accepts it, and its serialized form leaves out triggers.
                    Plan plan = new Plan(schemeMap.getJSONObject(schemeId));
                    // 有效性校验
                    if (BaseGetInputStrategy.mergeFeaturesInfo(context, this, plan, false)) {
                        validSchemeMap.put(schemeId, plan.toJSONWithoutTrigger(false));
                    }
                }

                Map<String, JSONObject> failActionMap = new HashMap<>();
                JSONObject taskSchemeMap = config.getTaskInfo()
                        .getJSONObject("failActionMap");
                if (taskSchemeMap == null) {
                    taskSchemeMap = new JSONObject();
                }
                // Groups the valid schemes by the action name that the task's failActionMap gives
                // for each scheme id. With no failActionMap, an empty object is used for the
                // lookup.
                for (Map.Entry<String, Object> action : validSchemeMap.entrySet()) {
                    String schemeId = action.getKey();
                    JSONObject schemeObject = (JSONObject) action.getValue();
                    String actionName = taskSchemeMap.getString(schemeId);
                    if (!failActionMap.containsKey(actionName)) {
                        failActionMap.put(actionName, new JSONObject());
                    }
                    JSONObject actionObject = failActionMap.get(actionName);
                    actionObject.put(schemeId, schemeObject);
                }
                // Here the trace is committed before the downgrade actions run, unlike the success
                // path, which commits after them.
                TrackUtils.commit(context);
                for (Map.Entry<String, JSONObject> failAction : failActionMap.entrySet()) {
                    String actionName = failAction.getKey();
                    Action action = ActionFactory.create(actionName);
                    if (action == null) {
                        continue;
                    }
                    // Each downgrade action gets a fresh object carrying the downgrade code and
                    // only its own schemes.
                    JSONObject actionDataObject = new JSONObject();
                    actionDataObject.put("code", "UPPInnerDowngradeCode");
                    actionDataObject.put("schemeMap", failAction.getValue());
                    action.handle(context, actionDataObject, ActionCompletedCallback.newInstance());
                }
            }
            ExceptionUtils.catchErrorToUm(TAG, new JSONObject(output));
        } catch (Throwable e) {
            TLog.loge(TAG, "notify error when model failed.", e);
        }
    }

    private void runWithModel(final ContextImpl context, JSONObject config, Map<String, Object> input) {
        // 执行模型
        if (config == null) {
            return;
        }

        JSONObject ext = new JSONObject();
        ext.put("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(
                UppUtils.getValueFromContext(context, "_unionSchemeMapAndRuleSchemeMap", JSONObject.class),
                true));
        ext.put("isRunModel", true);
        ext.put("isRunRule", false);
        ext.putAll(mUppStore.getBucketArgs());
        TrackUtils.from(context).addTrace(TrackerCode.PASS, TAG, "Run", "runWithModel", ext);

        // The model name comes from "modelName", or from "pythonName" when that is empty. The
        // isAlias flag is passed on as isPyModel.
        String modelName = config.getString("modelName");
        if (TextUtils.isEmpty(modelName)) {
            modelName = config.getString("pythonName");
        }
        boolean isPyModel = Utils.toBasicData(config.getBoolean("isAlias"));
        // Stores the current trace id in memory under "TRACE_ID|" plus the model name, for example
        // "TRACE_ID|foo", before the model starts.
        DAIKVStoreage.putToMemory(TAG, "TRACE_ID|" + modelName, UppUtils.getTrack(context).getTraceId());
        // Both callbacks go to onFinish. The error callback passes the model input info, and
        // onFinish judges success from that map's content.
        PythonExecutor.run(modelName, input, isPyModel, new PythonExecutor.Callback() {
            @Override
            public void onSuccess(String bizName, JSONObject arg) {
                onFinish(context, arg);
            }

            @Override
            public void onError(String errorCode, String errorInfo, String stackTrace, JSONObject modelInputInfo) {
                onFinish(context, modelInputInfo);
            }
        });
        DebugLogUtil.d("PythonTask", "sync task is running.", modelName);
    }

    /**
     * Performs no model run. It records a rule trace and sends the wrapped rule result straight
     * into onModelSuccess, which reads it under "result".
     */
    private void runWithRule(ContextImpl context, Map<String, Object> input) {
        // 执行规则
        JSONObject ext = new JSONObject();
        ext.put("validPlanInfo", UppUtils.getPlanAndBizInfoFromSchemeMap(
                UppUtils.getValueFromContext(context, "_unionSchemeMapAndRuleSchemeMap", JSONObject.class),
                true));
        ext.put("isRunModel", false);
        ext.put("isRunRule", true);
        ext.putAll(mUppStore.getBucketArgs());
        TrackUtils.from(context).addTrace(TrackerCode.PASS, TAG, "Run", "runWithRule", ext);

        onModelSuccess(context, input);
    }

    public boolean isUppEnabled(){
        return UPPMode.isUppEnabled();
    }

    /**
     * Joins each plan as id|version, separated by commas. Plans p1 version 3 and p2 version 1 give
     * "p1|3,p2|1". The order follows map iteration, and no plans gives "".
     */
    public String getPlanIdAndVersions() {
        StringBuilder sb = new StringBuilder();
        String flag = "";
        for (Plan plan : mIdToPlanMap.values()) {
            if (plan != null) {
                sb.append(flag).append(plan.getPlanId()).append('|').append(plan.getVersion());
                flag = ",";
            }
        }
        return sb.toString();
    }

    public String getIdentifier() {
        // With no store, returns "" instead of an identifier.
        if (mUppStore == null) {
            return "";
        }
        return mUppStore.getPlan().getIdentifier();
    }

    /**
     * Deduplicates by equals before adding. The method is not synchronized, unlike scheme
     * registration.
     */
    public void registerChangeListener(IPlanChangedListener listener) {
        if (listener != null && !mPlanChangedListeners.contains(listener)) {
            mPlanChangedListeners.add(listener);
        }
    }
}
