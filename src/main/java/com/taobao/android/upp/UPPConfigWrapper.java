/*
 * Connects a UPPConfigManager to the app. It supplies plan config read from Orange, sends plan
 * requests through mtop, runs the manager's tasks on ThreadUtil, and on each config update syncs
 * plans into UppSolution and commits a UT event. init, onColdStart, getCurrentPlanConfigContent,
 * updateConfig and the update listener all return early unless the uppMode switch is "gateway".
 * init must run first to create the manager. onColdStart then starts it in the background and
 * registers an Orange listener, which re-reads the config and pushes it to the manager.
 */
package com.taobao.android.upp;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.UppSolution;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.FakeOrangeConfig;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.safe.BehaviXStoreHelper;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.testutils.log.StepDebugLogUtil;
import com.taobao.android.upp.network.UPPRequestParams;
import com.taobao.android.upp.network.UppMTopRequest;
import com.taobao.android.upp.syncconfig.UPPConfigManager;
import com.taobao.android.upp.syncconfig.config.PlanConfig;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.android.upp.syncconfig.utils.UppDebugUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.Collection;
import java.util.Map;

public final class UPPConfigWrapper {
    /**
     * Package-visible so UppResumeRunnable can reach it. It is null until init runs, and stays
     * null when init returns early, so every use checks for null.
     */
    UPPConfigManager mUPPConfigManager;

    /**
     * Appended to the app files directory; for example, a files dir of /x/files gives a cache dir
     * of /x/files/upp/.
     */
    final String UPP_ROOT_DIR = File.separator + "upp" + File.separator;

    private UPPConfigWrapper() {

    }

    private static UPPConfigManager.UppConfigUpdateListener mUppConfigUpdateListener = new UPPConfigManager.UppConfigUpdateListener() {
        @Override
        public void configUpdate(UPPConfigManager.UppConfigUpdateListener.UpdateType updateType, PlanConfigContent content) {
            // The mode switch is read on every update, so updates arriving after a switch away
            // from gateway are dropped even though the manager exists.
            if (getInstance().isDegradeByOrange()) {
                return;
            }
            UppDebugUtils.uploadConfigContentToTestPlatform();
            UppSolution.getInstance().synchronizeUPPPlans(content);

            // The plans are logged after UppSolution has been synchronized.
            trackUppPlan(updateType, content);
        }

        @Override
        public void error(String errorCode, String errorMessage) {

        }
    };

    private static UPPConfigManager.ConfigProvider mConfigProvider = new UPPConfigManager.ConfigProvider() {
        @Override
        public PlanConfig getConfig() {
            // Queried by the manager whenever it needs the plan config.
            return getPlanConfigByOrange();
        }
    };

    private static UPPConfigManager.RequestProvider mRequestProvider = new UPPConfigManager.RequestProvider() {
        @Override
        public void notifyRequest(UPPConfigManager.RequestParams requestParams, UPPConfigManager.RequestCallback requestCallback) {
            UPPRequestParams uppRequestParams = createUPPRequestParams(requestParams);
            // With null params the request is never sent, so requestCallback gets neither success
            // nor failure.
            if (uppRequestParams == null) {
                return;
            }
            // Success content and errors are passed straight to the manager's callback; the start
            // notification is ignored.
            new UppMTopRequest(uppRequestParams).execute(new UppMTopRequest.UppMTopRequestCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(PlanConfigContent planConfigContent) {
                    requestCallback.success(planConfigContent);
                }

                @Override
                public void error(String errorCode, String errorMessage) {
                    requestCallback.failed(errorCode, errorMessage);
                }
            });
        }
    };

    private static UPPConfigManager.TaskProvider mTaskProvider = new UPPConfigManager.TaskProvider() {
        @Override
        public void postRunnable(Runnable runnable) {
            // Each manager task is wrapped in a ThreadUtil.SafeRunnable before posting; removal
            // goes through BehaviXStoreHelper.
            ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                @Override
                protected void safeRun() {
                    runnable.run();
                }
            });

        }

        @Override
        public void postDelayRunnable(Runnable runnable, long delay) {
            ThreadUtil.postDelayRunnable(new ThreadUtil.SafeRunnable() {
                @Override
                protected void safeRun() {
                    runnable.run();
                }
            }, delay);

        }

        @Override
        public void removeRunnable(Runnable runnable) {
            BehaviXStoreHelper.removeRunnable(runnable);
        }
    };

    public static UPPConfigWrapper getInstance() {
        return Handler.instance;
    }

    public void init(Application app) {
        if (isDegradeByOrange()) {
            return;
        }
        // The four static providers and the cache dir are wired into one manager here. Calling
        // init again replaces the manager.
        mUPPConfigManager = new UPPConfigManager
                .Build()
                .setConfigProvider(mConfigProvider)
                .setUppConfigUpdateListener(mUppConfigUpdateListener)
                .setRequestProvider(mRequestProvider)
                .setTaskProvider(mTaskProvider)
                .setCacheDir(getUPPCacheDir(app))
                .create();
    }

    public void onColdStart() {
        if (isDegradeByOrange()) {
            return;
        }

        // The manager's cold start runs first on the posted thread, and the Orange listener is
        // registered only afterwards. A registration failure is recorded without affecting the
        // cold start.
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.onColdStart();
                }

                try {
                    OrangeConfig.getInstance().registerListener(new String[]{"uppConfig"}, new OrangeConfigUpdateListener(), true);
                } catch (Throwable e) {
                    BehaviXMonitor.recordThrowable("BehaviX_switch_init_error", null, null, e);
                }
            }
        });
    }

    public PlanConfigContent getCurrentPlanConfigContent() {
        if (isDegradeByOrange()) {
            return null;
        }
        if (mUPPConfigManager != null) {
            return mUPPConfigManager.getCurrentPlanConfigContent();
        }
        return null;
    }


    private static void trackUppPlan(UPPConfigManager.UppConfigUpdateListener.UpdateType updateType, PlanConfigContent content) {
        if (content == null) {
            return;
        }
        // Example: plans 7 and 9 at versions "2" and "5" give keys upp_plan_7 = "2" and upp_plan_9
        // = "5", plus orangeConfigVersion. A null updateType is logged as the text "null".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orangeConfigVersion", Utils.getOrangeLocalVersion("uppConfig"));
        Collection<PlanConfigContentItem> plans = content.getPlans();
        if (plans != null && !plans.isEmpty()) {
            for (PlanConfigContentItem item : plans) {
                jsonObject.put("upp_plan_" + item.getPlanId(), item.getVersion());
            }
        }
        UtUtils.commitUppEvent(
                "UPP",
                "register_config",
                updateType == null ? "null" : updateType.name(),
                jsonObject);
    }


    private boolean isDegradeByOrange() {
        // True for every mode other than gateway, including "orange" and "off".
        return !UPPMode.isUseGatewayConfig();
    }

    private String getUPPCacheDir(Application application) {
        return application.getFilesDir().getAbsolutePath() + UPP_ROOT_DIR;
    }

    private void updateConfig(PlanConfig config) {
        if (isDegradeByOrange()) {
            return;
        }

        final PlanConfig finalConfig = config;
        // The manager field is read when the task runs, not when it is posted, so a config posted
        // before init finishes reaches the manager only if init has completed by then.
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                if (mUPPConfigManager != null) {
                    mUPPConfigManager.updateConfig(finalConfig);
                }
            }
        });
    }

    /**
     * 获取orange的配置
     */
    private static PlanConfig getPlanConfigByOrange() {
        // Live Orange configs are tried first, then the copy held by FakeOrangeConfig. Both
        // sources pass through getPlanConfig, so empty or unparseable text counts as absent.
        PlanConfig planConfig = null;

        try {
            planConfig = getRealTimeConfig();
            if (planConfig != null) {
                return planConfig;
            }

            String orangeConfig = FakeOrangeConfig.getInstance().getConfig("uppConfig", "uppPlanConfig", "");
            if (!TextUtils.isEmpty(orangeConfig)) {
                return getPlanConfig(orangeConfig);
            }
        } catch (Throwable tr) {
            UppDebugUtils.logE("UPPConfigWrapper", "upp getPlanConfigByOrange error [orange]");
            BehaviXMonitor.recordThrowable("upp getPlanConfigByOrange error", null, null, tr);
            tr.printStackTrace();
        }

        // Always null here: a non-null live config returns early, and the fallback result is
        // returned directly.
        return planConfig;
    }

    /**
     * Holder class, so the single instance is created on the first getInstance call.
     */
    private static class Handler {
        private static UPPConfigWrapper instance = new UPPConfigWrapper();
    }

    private static class OrangeConfigUpdateListener implements OConfigListener {

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> changedConfigs) {
            try {
                // Reads the full current namespace rather than only the changed keys, and copies
                // it into FakeOrangeConfig before re-parsing, so the fallback path in
                // getPlanConfigByOrange sees the same values.
                Map<String, String> currConfigs = OrangeConfig.getInstance().getConfigs("uppConfig");
                FakeOrangeConfig.getInstance().updateConfig("uppConfig", currConfigs);
                StepDebugLogUtil.d("config", "UPPConfigWrapper", "upp_orange_change", "upp_orange_change", 20001, "upp orange发生变更"
                        , JSON.toJSONString(OrangeConfig.getInstance().getConfigs("uppConfig")));
                UPPConfigWrapper.getInstance().updateConfig(UPPConfigWrapper.getPlanConfigByOrange());
            } catch (Throwable tr) {
                UppDebugUtils.logE("UPPConfigWrapper", "upp onConfigUpdate error [orange]");
                BehaviXMonitor.recordThrowable("upp onConfigUpdate", null, null, tr);
            }
        }
    }

    private static UPPRequestParams createUPPRequestParams(UPPConfigManager.RequestParams requestParams) {
        if (requestParams == null) {
            return null;
        }
        UPPRequestParams uppRequestParams = new UPPRequestParams();
        // diffParams becomes planIds. A null requestType is sent as an empty string; otherwise its
        // String.valueOf is sent.
        uppRequestParams.planIds = requestParams.diffParams;
        uppRequestParams.userId = GlobalBehaviX.userId;
        uppRequestParams.requestType = requestParams.requestType==null?"":String.valueOf(requestParams.requestType);
        uppRequestParams.publishId = requestParams.publishId;
        return uppRequestParams;
    }

    private static PlanConfig getRealTimeConfig() {
        Map<String, String> orangeConfigs = OrangeConfig.getInstance().getConfigs("uppConfig");
        // Null when the namespace has no configs; a missing uppPlanConfig key yields null from
        // getPlanConfig.
        if (orangeConfigs != null) {
            String jsonString = orangeConfigs.get("uppPlanConfig");
            return getPlanConfig(jsonString);
        }
        return null;
    }

    //动态配置json解析
    private static PlanConfig getPlanConfig(String configStr) {
        // Empty text returns null. A JSON parse failure is recorded and also returns null, so
        // callers only need a null check.
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        PlanConfig config = null;
        try {
            config = JSON.parseObject(configStr, PlanConfig.class);
        } catch (Throwable tr) {
            BehaviXMonitor.recordThrowable("upp getPlanConfig, Json to object error", null, null, tr);
        }
        return config;
    }

    public void uPPConfigContentLogUpload() {
        // Runs only when real-time UT upload is enabled. The current content is logged twice, to
        // LogUtils and StepDebugLogUtil, and any error is logged instead of thrown.
        if (Utils.isEnableRealTimeUtUpload()) {
            try {
                LogUtils.logConfig("mobileIntelligentUtils", "JsBridgeBehaviXConfig", "uppConfigContent", JSON.toJSONString(getCurrentPlanConfigContent()));
                StepDebugLogUtil.d("mobileIntelligentUtils", "JsBridgeBehaviXConfig", "upp_plans_init", "upp_plans_init", 0, "平台扫码上报", getCurrentPlanConfigContent());
            } catch (Throwable e) {
                LogUtils.logE("mobileIntelligentUtils", "JsBridgeBehaviXConfig", "uPPConfigContentLogUpload 上报异常:" + e.getMessage());
                StepDebugLogUtil.e("mobileIntelligentUtils", "JsBridgeBehaviXConfig", "upp_plans_init", "upp_plans_init", 0, "uPPConfigContentLogUpload 上报异常:" + e.getMessage());
            }
        }
    }
}
