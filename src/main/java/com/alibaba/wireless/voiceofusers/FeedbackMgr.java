/*
 * Holds one process-wide feedback manager that is created only by start, and only when the
 * application and configs are non-null and the persisted switch reads as opened. Creation builds
 * the environment context from the service config, then init sets up the log template and the
 * activity, SDK, monitor and trigger managers in that order. Getters expose these to other code.
 * The static monitor methods forward to the monitor manager once the instance exists and otherwise
 * do nothing. Every public static entry point logs and swallows any Throwable, so callers never
 * see a failure.
 */
package com.alibaba.wireless.voiceofusers;

import android.app.Application;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.voiceofusers.base.FDConfigs;
import com.alibaba.wireless.voiceofusers.base.FDConsts;
import com.alibaba.wireless.voiceofusers.base.FDContext;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.mgr.MonitorMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.monitor.IExtraMonitor;
import com.alibaba.wireless.voiceofusers.support.template.DefLogTemplate;
import com.alibaba.wireless.voiceofusers.support.template.ILogTemplate;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

/**
 * 用户体验升级模型
 *
 * 功能模块： 触发模式(Trigger)+监听(Monitor)+SDK
 */
public class FeedbackMgr {
    public final static String TAG = "FeedbackMgr";

    // 最顶级的整个业务单例对象引用：Context,Configs,Mgr...
    private static FeedbackMgr mInstance = null;
    /**
     * The application passed to each manager's setup call during init.
     */
    private final Application mContext;
    private ILogTemplate mTemplate;
    /**
     * Kept as given; its triggerType chooses which trigger manager init sets up.
     */
    private final FDConfigs mConfigs;
    private final FDContext mFDContext;

    // 内部封装的各种API调用
    private SDKMgr mSDK;
    private MonitorMgr mMonitor;

    private ActivityMgr mActivityMgr;
    private TriggerMgr mTriggerMgr;

    /**
     * Private, so start is the only way to build an instance; the FDContext read here fails if
     * serviceConfig is null, and that failure is caught in start.
     */
    private FeedbackMgr(Application context, FDConfigs configs, ServiceConfig serviceConfig) {
        mContext = context;
        mConfigs = configs;
        mFDContext = new FDContext(serviceConfig);
    }

    /**
     * Returns null until start has succeeded, including when the persisted switch was never set or
     * is closed.
     */
    public static FeedbackMgr getInstance() {
        return mInstance;
    }

    /**
     * Runs once, right after construction inside start, so the getters return null only if setup
     * threw part way through.
     */
    private void init() {
        mTemplate = new DefLogTemplate();
        mActivityMgr = ActivityMgr.setup(mContext);
        mSDK = SDKMgr.setup(mContext);
        mMonitor = MonitorMgr.setup(mContext);
        mTriggerMgr = TriggerMgr.setup(mConfigs.triggerType);
        // Set again after setup; start also sets it before construction so logging during setup
        // follows the same debug state.
        FDLogger.DEBUG = Global.isDebug();
    }

    public Application getContext() {
        return mContext;
    }

    public FDContext getFDContext() {
        return mFDContext;
    }

    public MonitorMgr getMonitor() {
        return mMonitor;
    }

    public SDKMgr getSDK() {
        return mSDK;
    }

    public ActivityMgr getActivityMgr() { return mActivityMgr; }

    public TriggerMgr getTriggerMgr() {
        return mTriggerMgr;
    }

    public FDConfigs getConfigs() {
        return mConfigs;
    }

    public ILogTemplate getTemplate() {
        return mTemplate;
    }

    /////////////////////外部统一调用的对外接口////////////////////////
    // 开关已打开且尚未初始化时，创建单例并初始化各模块
    public static void start(Application application, FDConfigs configs, ServiceConfig serviceConfig) {
        try {
            // isOpened returns FLAG_INIT (-1) when nothing was stored, so the feature stays off
            // unless FLAG_OPENED was written explicitly.
            if (application != null && configs != null && FDSettings.isOpened(application) == FDConsts.FLAG_OPENED) {
                // A second start keeps the first instance; configs and serviceConfig passed later
                // are ignored.
                if (mInstance == null) {
                    FDLogger.DEBUG = Global.isDebug();
                    mInstance = new FeedbackMgr(application, configs, serviceConfig);
                    mInstance.init();
                }
            }
        } catch (Throwable e) {
            // If the constructor throws, mInstance remains null, so a later start can try again.
            FDLogger.printExc(FeedbackMgr.class, e);
        }
    }

    /**
     * 添加页面监听器
     * @param monitor
     */
    public static void addPageMonitor(IExtraMonitor monitor) {
        try {
            // A monitor added before start is dropped, not queued, so register monitors after
            // calling start.
            if (mInstance != null) {
                mInstance.getMonitor().addPageMonitor(monitor);
            }
        } catch (Throwable e) {
            FDLogger.printExc(FeedbackMgr.class, e);
        }
    }

    /**
     * 添加全局监听器
     * @param monitor
     */
    public static void addGlobalMonitor(IExtraMonitor monitor) {
        try {
            // Same rule as addPageMonitor: ignored while no instance exists.
            if (mInstance != null) {
                mInstance.getMonitor().addGlobalMonitor(monitor);
            }
        } catch (Throwable e) {
            FDLogger.printExc(FeedbackMgr.class, e);
        }
    }

}
