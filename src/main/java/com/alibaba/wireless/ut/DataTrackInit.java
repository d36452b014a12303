/*
 * Sets up the analytics and crash-reporting libraries at application start from a props map read
 * under the APPKEY_TAG, TTID_TAG and VERSION_TAG keys. utInit registers the application with
 * UTAnalytics through an anonymous IUTApplication, turns off that library's own automatic page
 * tracking and registers PageAutoTrack for app foreground and background callbacks.
 * initMotuCrashMonitor enables MotuCrashReporter with the same three keys plus a nick and a
 * listener. spmInit and configInit pass configuration objects to SpmDataCenter and
 * DataAttachCenter. The class itself enforces no order among these calls.
 */
package com.alibaba.wireless.ut;

import android.app.Application;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.spm.ISpmConfig;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.module.appstatus.UTAppStatusRegHelper;

import java.util.HashMap;

public class DataTrackInit {

    /**
     * Keys looked up in the props map; a missing key gives null, which is passed on to the
     * libraries unchanged.
     */
    public static final String APPKEY_TAG = "appkey";
    public static final String TTID_TAG = "ttid";
    public static final String VERSION_TAG = "appversion";

    /**
     * Private so the class is used only through its static methods.
     */
    private DataTrackInit() {

    }

    /**
     * The anonymous class keeps a reference to props, so its getters read the map each time the
     * library calls them, not once at registration.
     */
    public static void utInit(final Application application, final HashMap<String, String> props, final boolean isDebug) {
        UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
            @Override
            public boolean isUTLogEnable() {
                return isDebug;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public String getUTAppVersion() {
                return props.get(VERSION_TAG);
            }

            @Override
            public String getUTChannel() {
                return props.get(TTID_TAG);
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // Builds a new authentication object on every call, each using the current appkey
                // from props.
                return new UTSecuritySDKRequestAuthentication(props.get(APPKEY_TAG));
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                // No crash listener is given to UTAnalytics, and the method below reports its
                // crash handler as disabled; crash capture is set up separately in
                // initMotuCrashMonitor.
                return null;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }
        });

        // 关闭自带的自动页面埋点
        UTAnalytics.getInstance().turnOffAutoPageTrack();
        // 注册自己的应用前后台状态监听回调
        UTAppStatusRegHelper.registerAppStatusCallbacks(new PageAutoTrack());
    }

    public static void initMotuCrashMonitor(String nick, Application application, HashMap<String, String> props, IUTCrashCaughtListener listener) {
        ReporterConfigure config = new ReporterConfigure();
        config.setEnableDebug(true);
        config.setEnableDumpSysLog(true);
        config.setEnableDumpRadioLog(true);
        config.setEnableDumpEventsLog(true);
        config.setEnableCatchANRException(true);
        config.setEnableANRMainThreadOnly(true);
        config.setEnableDumpAllThread(true);
        // Set as a field rather than through a setter like the options above.
        config.enableDeduplication = true;

        // Argument order here is appkey, version, then ttid.
        MotuCrashReporter.getInstance().enable(application, props.get(APPKEY_TAG), props.get(VERSION_TAG), props.get(TTID_TAG), nick, config);
        // 增加错误回调
        MotuCrashReporter.getInstance().setCrashCaughtListener(listener);
    }

    public static void spmInit(ISpmConfig config) {
        SpmDataCenter.getInstance().init(config);
    }

    /**
     * spmInit, plus the view arguments and aliases that the spm fetch adds to view hits.
     */
    public static void configInit(ISpmConfig spmConfig, IDataConfig dataConfig) {
        spmInit(spmConfig);
        // The spm configuration is applied first, then the data config is given to
        // DataAttachCenter.
        DataAttachCenter.getInstance().setDataConfig(dataConfig);
    }
}
