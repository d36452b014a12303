/*
 * Loads cloud configuration for the model runtime from two sources, a local broadcast carrying a
 * full JSON config and Orange config groups, and applies it to the shared SdkContext singleton.
 * handleConfigUpdate parses the JSON, applies the base switches through handleBaseConfigUpdate
 * unless the enableBasicConfigV2 flag moves that job to the Orange path, then registers each
 * delivered model. The Orange path runs setupOrangeBaseConfig, then setupOrangeBaseLib, then
 * installs listeners that re-run those steps when their groups change. The public handlers are
 * synchronized on this instance, so broadcast, Orange and mock updates are applied one at a time.
 */
package com.tmall.android.dai.internal.config;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.config.JarvisOrangeConfig;
import com.taobao.android.jarviswe.load.JarvisLibManager;
import com.taobao.mrt.MRT;
import com.taobao.mrt.task.MRTJobManager;
import com.taobao.mrt.task.desc.MRTTaskDescription;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DBFSInterface;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.behaviorcollect.trigger.DAITimingTriggerData;
import com.tmall.android.dai.internal.behaviorcollect.trigger.TimingTrigger;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.DeviceLevel;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.StringUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;
import com.tmall.android.dai.model.DAIModelTrigger;
import com.tmall.android.dai.model.DAIModelTriggerAfterData;
import com.tmall.android.dai.model.DAIModelTriggerType;
import com.tmall.android.dai.model.DAIModelTriggerUTData;
import com.tmall.android.dai.model.DAIModelTriggerUTDataExtend;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 云端下发的配置信息的解析和更新
 * 配置来源为MRT广播和Orange
 */
public final class ConfigServiceImpl implements ConfigService {

    /**
     * Model name to that model's JSON as last delivered, filled by buildConfigMapString and read
     * by getModelConfig; a later model with the same name replaces the earlier entry.
     */
    private Map<String, String> modelConfigMap = Collections.synchronizedMap(new HashMap<String, String>());
    // 每次更新配置，用于记录哪些模型并记录下来
    private Map<String, Config.Model> registeredConfigModels = new ConcurrentHashMap<>();
    /**
     * Notified after base config is applied, either from handleConfigUpdate (when the V2 flag is
     * off) or from setupConfigServiceByOrange; may be null, and both callers check for that.
     */
    private BaseConfigCheckSuccessListener mConfigArrivedListener;
    // 最近一次处理的基础配置
    private Config mConfig = null;

    /**
     * 注册配置更新的广播，并在MRT可用时从Orange获取配置
     */
    @Override
    public void registerConfigUpdate() {
        // 注册MRT配置更新回调
        LocalBroadcastManager.getInstance(SdkContext.getInstance().getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // The whole config JSON arrives in the "result" extra and is parsed later on a
                // background task, not on the receiver's thread.
                final String config = intent.getStringExtra("result");
                new AsyncTask<Object, Object, Object>() {

                    @Override
                    @SuppressLint("StaticFieldLeak")
                    protected Object doInBackground(Object... params) {

                        // An absent or non-"true" flag parses to false, so by default every
                        // broadcast config is processed; setting enableWalleConfigBackend to true
                        // makes this receiver ignore broadcasts.
                        if (!Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("jarvis_config_v2", "enableWalleConfigBackend", ""))) {
                            handleConfigUpdate(config);
                        }
                        return null;
                    }
                }.execute();

            }
        }, new IntentFilter("com.taobao.mrt.walle_config"));
        // 注册MRT状态回调
        if (MRT.isAvailable()) {
            // 如果当前MRT已可用，直接从Orange获取配置
            LogUtil.i("ConfigServiceImpl", "MRT is availabel!!!, get config from orange!");
            // Called directly on the registering thread when MRT is already up, so no state
            // receiver is needed in this branch.
            getConfigFromOrange();
        } else {
            // Registered only when MRT was unavailable at registration time, so Orange config is
            // fetched once MRT reports a state change.
            LocalBroadcastManager.getInstance(SdkContext.getInstance().getContext()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, final Intent intent) {
                    LogUtil.i("ConfigServiceImpl", "MRT broadcast coming!!!, get config from orange!");
                    new AsyncTask<Object, Object, Object>() {

                        @Override
                        @SuppressLint("StaticFieldLeak")
                        protected Object doInBackground(Object... params) {
                            // A state broadcast does not imply MRT became available, so
                            // availability is checked again before touching Orange.
                            if (MRT.isAvailable()) {
                                getConfigFromOrange();
                            }
                            return null;
                        }
                    }.execute();
                }
            }, new IntentFilter("com.taobao.mrt.mrtstate"));
        }

    }

    /**
     * 获取模型配置
     * @param ldmName - 模型名称
     * @return 模型配置的JSON字符串
     */
    @Override
    public String getModelConfig(String ldmName) {
        // Returns null for a model name that no processed config has delivered yet.
        return modelConfigMap.get(ldmName);
    }

    @Override
    public void setBaseConfigCheckListener(BaseConfigCheckSuccessListener listener) {
        mConfigArrivedListener = listener;
    }

    /**
     * Decides whether this user is in the enabled bucket for the day: threshold is read as parts
     * per ten thousand, and the bucket comes from the device utdid plus the day of year. With no
     * user adapter or an empty utdid the answer is false, which disables the runtime.
     */
    private boolean isGloablEnabled(int threshold) {
        if (AdapterBinder.getUserAdapter() == null) {
            return false;
        }
        String seed = AdapterBinder.getUserAdapter().getUtdid(); // 用户utdid，必填
        if (TextUtils.isEmpty(seed)) {
            return false;
        }
        final int m = 10000; // 固定值
        final int a = 183; // 固定值，不要修改
        // Example: seed hash 12345 on day 10 gives r = 12345 + 10*183 = 14175, and 14175 % 10000 =
        // 4175, so a threshold of 5000 enables and 4000 does not. Adding the day of year moves
        // each user to a different bucket every day.
        final int r = seed.hashCode() + Calendar.getInstance().get(Calendar.DAY_OF_YEAR)*a;
        int globalEnabledCode = Math.abs(r) % m;
        LogUtil.d("ConfigServiceImpl", "globalEnabledCode=" + globalEnabledCode);
        if (globalEnabledCode < threshold) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理数据采集开关的配置变化
     *
     * @param config
     */
    public void handleDataCollecotorConfigUpdate(Config config) {
        // Splits a comma list such as "a,b" into name-to-"true" entries; parsing errors are
        // swallowed so a bad list never stops base config handling.
        if (config != null && !TextUtils.isEmpty(config.enabledDataCollector)) {
            try {
                Map<String, String> tmpDataCollectConfig = new HashMap<>();
                for (String name : config.enabledDataCollector.split(",")) {
                    tmpDataCollectConfig.put(name, "true");
                }

            } catch (Exception e) {
                // 忽略配置解析异常
            }
        }
    }

    @Override
    public synchronized void handleMockConfig(String jsonstring) {
        // Runs a supplied JSON through the same path as a broadcast config; null input is ignored.
        if (jsonstring != null) {
            handleConfigUpdate(jsonstring);
        }
    }

    /**
     * Any Throwable from either step is logged and dropped, so a failure while applying base
     * config also skips registering the Orange listeners.
     */
    private synchronized void getConfigFromOrange() {
        try {
            setupConfigServiceByOrange();
            startOrangeUpdateListener();
        } catch (Throwable e) {
            LogUtil.e("ConfigServiceImpl", "getConfigFromOrange Exception!!!");
            e.printStackTrace();
        }
    }

    /**
     * 合并本地之前保存的模型配置
     *
     * @param config
     * @param jsonstring
     */
    private void mergeAndLogConfig(Config config, String jsonstring) {
        //已注册的模型在本次没有再次下发则继续带上
        try {
            // With nothing registered yet, or a config with no model list, the received string is
            // logged unchanged.
            if (registeredConfigModels.size() == 0 || config.models == null) {
                LogUtil.logConfigAndReport(jsonstring);
                return;
            }
            // Models registered by earlier configs but absent from this one are appended to
            // config.models, so the caller's later loop registers them again alongside the new
            // ones.
            for (String name : registeredConfigModels.keySet()) {
                boolean found = false;
                for (Config.Model mode_temp : config.models) {
                    if (TextUtils.equals(name, mode_temp.name)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    config.models.add(registeredConfigModels.get(name));
                }
            }
            // The merged config is re-serialized for the log; if serialization yields an empty
            // string the original JSON is logged instead so the report is never empty.
            String modelJson = JsonUtil.toJson(config);
            if (!TextUtils.isEmpty(modelJson)) {
                LogUtil.logConfigAndReport(modelJson);
            } else {
                LogUtil.wAndReport("ConfigServiceImpl", "merge config fail");
                LogUtil.logConfigAndReport(jsonstring);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logConfigAndReport(jsonstring);
        }
    }

    /**
     * 处理配置中的基础信息和模型信息
     *
     * @param jsonstring - json配置字符串
     */
    public synchronized void handleConfigUpdate(String jsonstring) {
        // Configs arriving before the SDK finished init are dropped, not queued; the next
        // broadcast or Orange update must carry them again.
        if (!DAI.mInit) {
            LogUtil.w("ConfigServiceImpl", "DAI not init success, json=" + jsonstring);
            return;
        }
        // Invalid JSON yields null here and the update stops before any flag or model is touched.
        Config config = JsonUtil.fromJson(jsonstring, Config.class);
        if (config == null) {
            LogUtil.w("ConfigServiceImpl", "Config is null, json=" + jsonstring);
            return;
        }
        // When enableBasicConfigV2 is true, base switches come only from the Orange group, and
        // this JSON contributes its models alone.
        boolean enableBasicConfigV2 = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("jarvis_config_v2", "enableBasicConfigV2", ""));
        SdkContext.getInstance().setEnableBasicConfigV2(enableBasicConfigV2);

        if(!enableBasicConfigV2) {
            handleBaseConfigUpdate(config);
        }

        // The lib flag is only recorded here; library reloading is done by setupOrangeBaseLib on
        // the Orange path.
        boolean enableBasicLibV2 = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("jarvis_config_v2", "enableBasicLibV2", ""));
        SdkContext.getInstance().setEnableBasicLibV2(enableBasicLibV2);

        // 处理模型部分配置
        handleWalleConfigModelUpdate(config, jsonstring);
        // 配置完成，通知监听者
        if (SdkContext.getInstance().isDaiEnabled() && !enableBasicConfigV2 && mConfigArrivedListener != null) {
            // Listeners hear about this path only when the base config was applied here (V2 off)
            // and the user ended up enabled.
            LogUtil.i("ConfigServiceImpl", "finish basic config by Walle api !!!!!!!!!!!!!!!!!!!!!!");
            mConfigArrivedListener.onSuccess();
        }

    }

    /**
     * description: 处理配置中的基础信息，包括开关等
     */
    public synchronized void handleBaseConfigUpdate(Config config) {

        // Kept as the last base config processed, and reused below when the config has no models.
        mConfig = config;
        // 记录配置的最新更新时间
        try {
            SdkContext.getInstance().setIsConfigUpdated(true);
            String configUpdateTime = Util.formateMillisTimeToDateStr(System.currentTimeMillis());
            SdkContext.getInstance().setConfigUpdateTime(configUpdateTime);
            Map<String, String> basicConfig;
            // The models list is stripped before storing basicConfig, so SdkContext keeps only
            // scalar switches; fastjson round-trips the object to get a plain Map.
            if (config.models != null && config.models.size()>0) {
                JSONObject config_temp = (JSONObject) com.alibaba.fastjson.JSON.toJSON(config);
                config_temp.remove("models");
                basicConfig = com.alibaba.fastjson.JSON.parseObject(config_temp.toJSONString(), Map.class);
            } else {
                basicConfig = com.alibaba.fastjson.JSON.parseObject(((JSONObject) com.alibaba.fastjson.JSON.toJSON(mConfig)).toJSONString(), Map.class);
            }
            SdkContext.getInstance().setBasicConfig(basicConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 控制台采集配置通过UT发布成功率
        try {
            Map<String, String> args = new HashMap<>();
            // The config version is reported under UT event 19999 on every call, including repeats
            // of an already-applied version, to measure delivery.
            args.put("config_deploy_time", config.version);
            Analytics.commitUT(
                    "DAI",
                    19999,
                    "config_update", null, null, args);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 处理数据采集开关的配置变化
        handleDataCollecotorConfigUpdate(config);
        // 比较版本号
        if (!TextUtils.isEmpty(config.version) && TextUtils.equals(config.version, SdkContext.getInstance().getConfigVersion())) {
            // A non-empty version equal to the stored one ends processing here, after the time,
            // basicConfig and UT report were already updated; an empty version is always processed
            // in full.
            LogUtil.wAndReport("ConfigServiceImpl", "Config has been processed. config.version:" + config.version);
            return;
        }

        // 计算DAI的开关
        if (isGloablEnabled(config.enabled)) {
            // config.enabled is the day's sampling threshold out of 10000 used by isGloablEnabled.
            SdkContext.getInstance().setDaiEnabled(true);
            LogUtil.i("ConfigServiceImpl", "Walle is enabled");
        } else {
            // The version is not stored on this branch, so re-delivery of the same config re-runs
            // the sampling check instead of being skipped as a repeat.
            SdkContext.getInstance().setDaiEnabled(false);
            LogUtil.wAndReport("ConfigServiceImpl", "Walle 已被降级。");
            return;
        }

        // Stored before the device and OS checks, so if either check disables this device, a
        // repeat of the same version stops at the version check and the runtime stays disabled.
        SdkContext.getInstance().setConfigVersion(config.version);
        // 更新是否允许后台网络
        SdkContext.getInstance().setAllowNetworkState(config.dll);

        // 更新可注册的表名列表
        SdkContext.getInstance().setRegistrableTables(config.registrableTables);
        // 更新DBFS配置
        DBFSInterface.updateConfig(config.dbfs);

        // 设备兼容覆盖配置
        // 设备型号
        if (config.notSupportedDevices != null && config.notSupportedDevices.size() > 0) {
            // Compared against entries in the form "BRAND MODEL", case-insensitively; for example
            // a list entry "brand x1" matches Build.BRAND "BRAND" with Build.MODEL "X1".
            String brand = Build.BRAND + " " + StringUtil.makeSafe(Build.MODEL);
            LogUtil.d("ConfigServiceImpl", "当前设备型号：" + brand);
            for (String s : config.notSupportedDevices) {
                if (!TextUtils.isEmpty(brand)) {
                    if (s.equalsIgnoreCase(brand)) {
                        LogUtil.wAndReport("ConfigServiceImpl", "当前设备为禁止运行设备。设备型号=" + brand);
                        SdkContext.getInstance().setDaiEnabled(false);
                        return;
                    }
                }
            }
        }
        // 系统版本号
        if (config.notSupportOsVersions != null && config.notSupportOsVersions.size() > 0) {
            String osVersion = Build.VERSION.RELEASE;
            LogUtil.d("ConfigServiceImpl", "当前设备系统版本：" + osVersion);
            for (String s : config.notSupportOsVersions) {
                // Matched against the full Build.VERSION.RELEASE string, so "10" does not match a
                // release of "10.0"; empty list entries are skipped.
                if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase(osVersion)) {
                    LogUtil.wAndReport("ConfigServiceImpl", "当前设备为禁止运行设备。系统版本=" + osVersion);
                    SdkContext.getInstance().setDaiEnabled(false);
                    return;
                }
            }
        }
        // 更新可监控的UT事件id
        SdkContext.getInstance().setUtMonitorEventIds(config.utEventIds);
        // 更新上传策略
        SdkContext.getInstance().setUploadStrategy(config.uploadStrategy);
        // 更新流式计算配置
        SdkContext.getInstance().setStreamConfig(config.scenesConfig);
        // 更新模型loadmodule开关
        SdkContext.getInstance().setModelReloadEnabled(config.modelReloadEnable);

        // 算法资源降级原因
        try {
            // Diagnostic reporting only; any failure here is ignored so it cannot undo the
            // switches set above.
            LogUtil.iAndReport("ConfigServiceImpl", "ena采样开关:" + SdkContext.getInstance().isDaiEnabled());
            LogUtil.iAndReport("ConfigServiceImpl", "降级开关:" + SdkContext.getInstance().isDaiDowngrade());
            LogUtil.iAndReport("ConfigServiceImpl", "当前设备评级:" + DeviceLevel.getDeviceLevel());
        } catch (Throwable e) {
        }
    }

    /**
     * Order matters: the JSON map is built from the delivered models first, then the merge appends
     * earlier registered models, and the loop registers the combined list; the timing trigger is
     * refreshed last so it sees the new registrations.
     */
    public synchronized void handleWalleConfigModelUpdate(Config config, String jsonstring) {
        buildConfigMapString(config);
        // 合并记录模型的配置
        mergeAndLogConfig(config, jsonstring);
        // 处理各模型的注册和配置
        if (config.models != null) {
            for (Config.Model model : config.models) {
                if (model == null) {
                    continue;
                }
                // A model without a file URL or file MD5 is reported and skipped, so it is neither
                // registered nor added to registeredConfigModels.
                if (TextUtils.isEmpty(model.fileUrl)) {
                    LogUtil.wAndReport("ConfigServiceImpl", "模型'" + model.name + "' 文件URL地址为空");
                    continue;
                }
                if (TextUtils.isEmpty(model.modelFileMd5)) {
                    LogUtil.wAndReport("ConfigServiceImpl", "模型'" + model.name + "' 文件MD5值为空");
                    continue;
                }
                // 注册模型到walle
                sampleAndRegisterModelToWalle(model);
            }
        }
        // 重新触发定时调度，以便获取新配置的定时模型
        TimingTrigger.getInstance().onModelUpadated();
    }

    /**
     * Serialization errors per model are printed and skipped, so one bad model does not stop the
     * rest from being stored.
     */
    private void buildConfigMapString(Config config) {
        List<Config.Model> models = config.models;
        if (models != null) {
            for (Config.Model model : models) {
                try {
                    modelConfigMap.put(model.name, JSON.toJSONString(model));
                } catch (Throwable e) {
                    e.printStackTrace();

                }

            }
        }
    }

    /**
     * Return codes: -4 when DeviceLevel rejects the model for this device, -5 when the user falls
     * outside the model's sample, 0 when registered; the caller ignores the value.
     */
    private int sampleAndRegisterModelToWalle(Config.Model model) {

        if (!DeviceLevel.isAvailable(model)) {
            return -4;
        }

        // 模型采样
        if (!isModelEnable(model)) {
            return -5;
        }

        DAIModel m = convertModel(model);
        // 记录要注册到Walle的模型
        SdkContext.getInstance().getModelComputeService().registerModelToWalle(m);
        // Recorded so mergeAndLogConfig can carry this model forward if a later config omits it.
        registeredConfigModels.put(model.name, model);
        return 0;
    }

    /**
     * Same checks and return codes as sampleAndRegisterModelToWalle, but also converts the model
     * into an MRT task and registers it with MRTJobManager.
     */
    public int sampleAndRegisterModel(Config.Model model) {

        if (!DeviceLevel.isAvailable(model)) {
            return -4;
        }

        // 模型采样
        if (!isModelEnable(model)) {
            return -5;
        }

        DAIModel m = convertModel(model);
        // 记录要注册到Walle的模型
        SdkContext.getInstance().getModelComputeService().registerModelToWalle(m);
        registeredConfigModels.put(model.name, model);
        // 转换成mrt模型任务并注册
        MRTTaskDescription task = WalleConvert.convertToMRTTask(model);
        MRTJobManager.getInstance().registerTask(task);
        return 0;

    }

    /**
     * Per-model sampling, like isGloablEnabled but with multiplier 279, so a user's model bucket
     * differs from the global one on the same day.
     */
    public boolean isModelEnable(Config.Model model) {
        String utdId;
        if (AdapterBinder.getUserAdapter() != null) {
            utdId = AdapterBinder.getUserAdapter().getUtdid();
        } else {
            utdId = null;
        }
        if (TextUtils.isEmpty(utdId)) {
            return false;
        } else {
            final int a = 279; // 固定值，不要修改
            final int CALC_MAX_NUMBER = 10000; // 固定值
            // Example: hash 12345 on day 10 gives 12345 + 2790 = 15135, and 15135 % 10000 = 5135,
            // so model.enabled 6000 runs the model and 5000 does not.
            int identityCode = Math.abs(utdId.hashCode() + Calendar.getInstance().get(Calendar.DAY_OF_YEAR)*a) % CALC_MAX_NUMBER;
            LogUtil.i("ConfigServiceImpl", "Model '" + model.name + "' identityCode=" + identityCode);
            return identityCode < model.enabled;
        }

    }

    /**
     * description: 将云端解析出来的模型转换成使用的模型
     *
     * @param configModel - 云端配置的模型
     * @return DAIModel
     */
    public static DAIModel convertModel(Config.Model configModel) {

        // Static and stateless: copies the cloud fields onto a new DAIModel; the result holds no
        // reference back to this service.
        DAIModel model = new DAIModel();
        model.setName(configModel.name);
        model.setFileUrl(configModel.fileUrl);
        model.setFileMd5(configModel.modelFileMd5);
        model.setClsName(configModel.classmame);
        model.setUploadPriority(configModel.uploadPriority);
        model.setExtendArg1(configModel.extendArg1);
        model.setRuningPriority(configModel.priority);
        model.setCallBackonAayncThread(configModel.async);
        model.setOldRes(configModel.oldRes);
        model.setTimeout(configModel.timeout);
        model.setCid(configModel.cid);
        if (!TextUtils.isEmpty(configModel.inputMock)) {
            // Mock strings are parsed as JSON objects into Maps; empty strings leave the mocks
            // unset.
            model.setInputMock(JsonUtil.fromJson(configModel.inputMock, Map.class));
        }

        if (!TextUtils.isEmpty(configModel.outputMock)) {
            model.setOutputMock(JsonUtil.fromJson(configModel.outputMock, Map.class));
        }

        // The local path is set only when the model file already exists on disk; otherwise it
        // stays unset.
        File file = FileSystem.getModelFile(model);
        if (file != null && file.exists()) {
            model.setFilePath(file.getAbsolutePath());
        }
        // Triggers with an empty or unknown type are skipped; each recognised trigger is converted
        // and added.
        if (configModel.triggers != null) {
            for (Config.ModelTrigger trigger : configModel.triggers) {
                if (!TextUtils.isEmpty(trigger.type)) {
                    if (TextUtils.equals("after", trigger.type)) {
                        DAIModelTrigger afterTrigger = new DAIModelTrigger();
                        afterTrigger.setType(DAIModelTriggerType.After);
                        // An "after" trigger takes its value from the "n" key of the trigger's
                        // data map.
                        afterTrigger.setData(new DAIModelTriggerAfterData((String) trigger.data.get("n")));
                        model.addTrigger(afterTrigger);
                    } else if (TextUtils.equals("ut", trigger.type)) {
                        // The extended UT format wins when both forms are present; the plain data
                        // map is used only when dataExtend is null and data is non-empty.
                        if (trigger.dataExtend != null) { // 增加对UT另一种格式的解析
                            DAIModelTrigger utTriggerExt = parseUtTriggerExtend(trigger.dataExtend);
                            if (utTriggerExt != null) {
                                model.addTrigger(utTriggerExt);
                            }
                        } else if (trigger.data != null && !trigger.data.isEmpty()) { // 老版本UT格式解析
                            DAIModelTrigger utTrigger = parseUtTrigger(trigger);
                            if (utTrigger != null) {
                                model.addTrigger(utTrigger);
                            }
                        }
                    } else if (TextUtils.equals("timing", trigger.type)) {
                        DAIModelTrigger timingTrigger = parseTimingTrigger(trigger);
                        if (timingTrigger != null) {
                            model.addTrigger(timingTrigger);
                        }
                    }
                }
            }
        }

        // 新的文件标识描述
        if (configModel.resource != null) {
            // The single resource field takes precedence; the res list is read only when resource
            // is null.
            model.setResource(new DAIModelResource(configModel.resource.fileUrl,
                    configModel.resource.fileMd5,
                    configModel.resource.files,
                    configModel.resource.versions));
        } else if (configModel.res != null) {
            for (int i = 0; i < configModel.res.size(); i++) {
                model.setResource(new DAIModelResource(configModel.res.get(i).fileUrl,
                        configModel.res.get(i).fileMd5,
                        configModel.res.get(i).files,
                        configModel.res.get(i).versions));
            }
        }
        // 可选资源文件
        if (configModel.optionalResource != null) {
            // Every optional resource entry becomes its own DAIModelResource added to the model.
            for (Config.ModelResource modelResource : configModel.optionalResource) {
                DAIModelResource res = new DAIModelResource(modelResource.fileUrl,
                        modelResource.fileMd5,
                        modelResource.files,
                        modelResource.versions);
                model.addOptionalResource(res);
            }
        }

        return model;
    }

    private static DAIModelTrigger parseTimingTrigger(Config.ModelTrigger trigger) {
        DAITimingTriggerData data = new DAITimingTriggerData(trigger.data);
        DAIModelTrigger daiModelTrigger = new DAIModelTrigger();
        daiModelTrigger.setType(DAIModelTriggerType.Timing);
        daiModelTrigger.setData(data);
        return daiModelTrigger;
    }

    private static DAIModelTrigger parseUtTrigger(Config.ModelTrigger trigger) {
        DAIModelTriggerUTData data = new DAIModelTriggerUTData(trigger.data);
        int eventId = data.getEventId();
        // Valid ids are positive or exactly -19999: 2001 passes, while 0 and -1 return null and
        // the trigger is dropped.
        if (eventId <= 0 && eventId != -19999) {
            LogUtil.w("ConfigServiceImpl", "Event Id is null or invalid.");
            return null;
        }
        DAIModelTrigger daiModelTrigger = new DAIModelTrigger();
        daiModelTrigger.setType(DAIModelTriggerType.Ut);
        daiModelTrigger.setData(data);
        return daiModelTrigger;
    }

    private static DAIModelTrigger parseUtTriggerExtend(Config.ModelTriggerMatchRuleForUT ut) {
        int eventId = ut.eventId;
        // Same event id rule as the plain UT form: positive, or exactly -19999.
        if (eventId <= 0 && eventId != -19999) {
            LogUtil.w("ConfigServiceImpl", "Event Id is null or invalid.");
            return null;
        }
        DAIModelTrigger trigger = new DAIModelTrigger();
        trigger.setType(DAIModelTriggerType.Ut);
        DAIModelTriggerUTDataExtend data = new DAIModelTriggerUTDataExtend(ut);
        // Batch and owner id are copied explicitly after constructing the data object from the
        // rule.
        data.setBatch(ut.batch);
        data.setOwnerId(ut.ownerId);
        trigger.setData(data);
        return trigger;

    }


    /**
     * Applies Orange base config first because its result decides the enabled check that follows;
     * when disabled, the lib step and listener notification are skipped.
     */
    public synchronized void setupConfigServiceByOrange() {
        LogUtil.i("ConfigServiceImpl", "setupConfigServiceByOrange");
        setupOrangeBaseConfig();

        // The enabled flag read here comes from SdkContext, so with V2 off it reflects whatever an
        // earlier broadcast config decided.
        if (!SdkContext.getInstance().isDaiEnabled()) {
            LogUtil.i("ConfigServiceImpl", "setupConfigServiceByOrange dai disable!!!");
            return;
        }
        setupOrangeBaseLib();
        if (SdkContext.getInstance().isDaiEnabled() && mConfigArrivedListener != null) {
            LogUtil.i("ConfigServiceImpl", "finish basic config by Orange !!!!!!!!!!!!!!!!!!!!!!");
            mConfigArrivedListener.onSuccess();
        }

    }

    /**
     * Reloads the base library only when enableBasicLibV2 is true; any error is printed and
     * ignored.
     */
    public synchronized void setupOrangeBaseLib() {
        try {
            boolean enableBasicLibV2 = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("jarvis_config_v2", "enableBasicLibV2", ""));
            SdkContext.getInstance().setEnableBasicLibV2(enableBasicLibV2);
            if (enableBasicLibV2) {
                JarvisCoreManager.getInstance().getOrangeConfig().getWalleLib();
                new JarvisLibManager().reCheckJarvisLib();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * With the V2 flag off only the flag is recorded and nothing else changes; with it on, the
     * "walle_config" entry is parsed and applied as base config.
     */
    public synchronized void setupOrangeBaseConfig() {
        try {
            boolean enableBasicConfigV2 = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("jarvis_config_v2", "enableBasicConfigV2", ""));
            LogUtil.i("ConfigServiceImpl", "enableBasicConfigV2:" + enableBasicConfigV2);
            SdkContext.getInstance().setEnableBasicConfigV2(enableBasicConfigV2);
            if (enableBasicConfigV2) {
                Map<String, String> configMap = new JarvisOrangeConfig().getWalleConfig();
                if (configMap != null) {
                    String configJson = configMap.get("walle_config");
                    // 处理基础部分配置
                    Config config = JsonUtil.fromJson(configJson, Config.class);
                    // A missing or unparsable entry leaves the previously applied base config in
                    // place.
                    if (config == null) {
                        LogUtil.w("ConfigServiceImpl", "Config is null, json=" + configJson);
                        return;
                    }
                    handleBaseConfigUpdate(config);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers three Orange listeners: the walle config group, the base lib group, and the flag
     * group "jarvis_config_v2"; each does its work on a background task.
     */
    public synchronized void startOrangeUpdateListener() {

        try {
            LogUtil.i("ConfigServiceImpl", "startOrangeUpdateListener!!!");
            Map<String, String> configMap = new JarvisOrangeConfig().getWalleConfig();
            String encodeConfig = "";
            if (configMap != null) {
                encodeConfig = configMap.get("walle_config");
            }

            // The config string read at registration is the baseline; later updates with an
            // identical string are ignored.
            String finalConfigStr = encodeConfig;
            String[] configName = {"ODCP_walle_config"};
            OrangeConfig.getInstance().registerListener(configName, new OrangeConfigListenerV1() {

                @Override
                public void onConfigUpdate(String group, boolean fromCache) {
                    // Callbacks for other groups return at once.
                    if (!TextUtils.equals(group, "ODCP_walle_config")){
                        return;
                    }
                    Map<String, String> map = new JarvisOrangeConfig().getWalleConfig();
                    final String configJson = map != null ? map.get("walle_config") : null;

                    // Only the base config part is re-applied on change; models are not
                    // re-registered from this listener.
                    if (configJson == null || configJson.equals(finalConfigStr)){
                        return;
                    }
                    //新建个task异步处理配置
                    new AsyncTask<Object, Object, Object>() {

                        @Override
                        protected Object doInBackground(Object... params) {
                            setupOrangeBaseConfig();
                            return null;
                        }
                    }.execute();
                }
            });

            // Baseline lib value for comparison; the lib is rechecked only when the group delivers
            // a different value.
            String encodeLib = JarvisCoreManager.getInstance().getOrangeConfig().getWalleLib();
            String[] configLib = {"ODCP_python_base_lib"};
            OrangeConfig.getInstance().registerListener(configLib, new OrangeConfigListenerV1() {

                @Override
                public void onConfigUpdate(String group, boolean fromCache) {
                    if (!TextUtils.equals(group, "ODCP_python_base_lib")) {
                        return;
                    }
                    String newLib = JarvisCoreManager.getInstance().getOrangeConfig().getWalleLib();
                    if(TextUtils.equals(encodeLib, newLib)){
                        return;
                    }

                    //新建个task异步处理
                    new AsyncTask<Object, Object, Object>(){

                        @Override
                        @SuppressLint("StaticFieldLeak")
                        protected Object doInBackground(Object... params) {
                            new JarvisLibManager().reCheckJarvisLib();
                            return null;
                        }
                    }.execute();
                }
            });


            LogUtil.i("ConfigServiceImpl", "startOrangeUpdateListener  Jarvis Config !!!");
            // The flag group is requested once before its listener is registered.
            OrangeConfig.getInstance().getConfigs("jarvis_config_v2");
            String[] jarvisConfig = {"jarvis_config_v2"};
            OrangeConfig.getInstance().registerListener(jarvisConfig, new OrangeConfigListenerV1() {
                @Override
                public void onConfigUpdate(String group, boolean fromCache) {
                    new AsyncTask<Object, Object, Object>() {

                        @Override
                        @SuppressLint("StaticFieldLeak")
                        protected Object doInBackground(Object... params) {
                            LogUtil.i("ConfigServiceImpl", "Jarvis Config Update");
                            boolean enableLib = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("jarvis_config_v2", "enableBasicLibV2", ""));
                            boolean enableConfig = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("jarvis_config_v2", "enableBasicConfigV2", ""));
                            boolean isConfig = false;
                            // Compares the flags now stored in SdkContext with the fresh values
                            // and re-runs only the part whose flag changed; for example, switching
                            // enableBasicConfigV2 from false to true re-applies the Orange base
                            // config.
                            if(SdkContext.getInstance().isEnableBasicConfigV2() != enableConfig){
                                setupOrangeBaseConfig();
                                isConfig = true;

                            }

                            if(SdkContext.getInstance().isEnableBasicLibV2() != enableLib){
                                setupOrangeBaseLib();

                            }
                            // Package info is rechecked only when the config flag changed and the
                            // runtime is still enabled afterwards.
                            if(SdkContext.getInstance().isDaiEnabled() && isConfig){
                                JarvisEngine.getInstance().reCheckPkgInfo();
                            }

                            return null;
                        }
                    }.execute();

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
