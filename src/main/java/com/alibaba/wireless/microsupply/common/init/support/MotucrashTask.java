/*
 * Starts crash monitoring with the logged-in nick, the application and a map of extra fields. It
 * attaches a listener that adds the current page name to each crash report, and afterwards runs
 * HaInitTask.setupWatch.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * motu异常监控
 */
public class MotucrashTask extends BaseInitJob {

    public MotucrashTask() {
        super("motucrashmonitor");
    }

    @Override
    public void onExecute(String process) {
        // The keys are fixed strings. The values (app key, TTID and version name) are read when
        // the task runs and passed to the crash monitor as extra fields.
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("appkey", AliConfig.getAppKey());
        extra.put("ttid", AppUtil.getTTID());
        extra.put("appversion", AppUtil.getVersionName());
        DataTrackInit.initMotuCrashMonitor(LoginStorage.getInstance().getNick(), AppUtil.getApplication(), extra,
                new IUTCrashCaughtListener() {
                    @Override
                    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
                        // The listener always returns a map. "Page" holds the current tracked page
                        // name, or "unknow" when there is none, and the map stays empty if reading
                        // the page throws.
                        Map<String, Object> result = new HashMap<String, Object>();
                        try {
                            if (UTPageHitHelper.getInstance().getCurrentPageName() != null) {
                                result.put("Page", UTPageHitHelper.getInstance().getCurrentPageName());
                            } else {
                                result.put("Page", "unknow");
                            }
                        } catch (Exception e) {
                            Log.e("MotuCrashReporter", "crash extra msg error");
                        }
                        return result;
                    }
                });
        /* 系统轻度检测的初始化动作 */
        HaInitTask.setupWatch();
    }
}
