/*
 * Sets up screenshot-triggered user feedback at app start, driven by a remote config object
 * fetched from SpacexServiceSupport. onExecute reads that object for an enable flag, a
 * channel-gating flag, a channel list and pages to ignore, registers a listener that rewrites
 * FDSettings when the config changes, then calls startFeedback only when enabled. startFeedback
 * needs the static serviceConfig assigned beforehand, uses it once and clears it. It decides the
 * persisted mode and FD values in FDSettings, then starts FeedbackMgr with a launch callback and a
 * page monitor that adds login and mode details to each report.
 */
package com.alibaba.wireless.microsupply.common.init.support;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.business.feedback.FeedbackActivity;
import com.alibaba.wireless.microsupply.biz.ma.AlibabaMaActivity;
import com.alibaba.wireless.microsupply.business.splash.SplashActivity;
import com.alibaba.wireless.microsupply.common.init.BaseInitJob;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.base.FDConfigs;
import com.alibaba.wireless.voiceofusers.base.FDSettings;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInitTask extends BaseInitJob {

    /**
     * Group and key used both for the one-time read in onExecute and for the change listener.
     */
    private static final String URL_SPACEX_BIZ_GROUP = "microsupply.configcenter.quality";
    private static final String URL_SPACEX_DATA_KEY = "bug_feedback";
    /**
     * Must be assigned before onExecute runs; startFeedback does nothing while it is null and
     * clears it after use, so a second run finds null and returns.
     */
    public static ServiceConfig serviceConfig;

    public FeedbackInitTask() {
        super("ScreenshotFeedback");
    }

    @Override
    public void onExecute(String paramString) {
        try {
            // Without remote config, feedback is enabled only in debug builds; "feedbackEnable" in
            // the config overrides this.
            boolean enable = Global.isDebug() ? true : false;
            JSONObject jsonObject = (JSONObject) SpacexServiceSupport
                    .instance().getData(URL_SPACEX_BIZ_GROUP, URL_SPACEX_DATA_KEY);
            // Channel gating defaults to on, so a config without "channel_enable" still limits
            // feedback to listed channels.
            Boolean aBoolean = true;
            JSONArray channelArray = null;
            JSONArray pages = null;
            if (jsonObject != null) {
                if (jsonObject.containsKey("feedbackEnable")) {
                    enable = jsonObject.getBoolean("feedbackEnable");
                }
                if (jsonObject.containsKey("channel_enable")) {
                    aBoolean = jsonObject.getBoolean("channel_enable");
                }
                Log.d("Feedback", "是否使用渠道配置 = " + aBoolean);
                // The channel list is only kept when gating is on; otherwise it stays null and
                // startFeedback opens for every channel.
                if (aBoolean && jsonObject.containsKey("channel")) {
                    channelArray = jsonObject.getJSONArray("channel");
                }
                if (jsonObject.containsKey("ignorepage")) {
                    pages = jsonObject.getJSONArray("ignorepage");
                }
            }
            SpacexService service = SpacexServiceSupport.instance();
            // Registered before the enable check, so config changes still update FDSettings when
            // this run returns early; the listener never calls startFeedback itself.
            service.registBizGroupListener(URL_SPACEX_BIZ_GROUP, URL_SPACEX_DATA_KEY, new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON data) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(data.toJSONString());
                        if (jsonObject.containsKey("feedbackEnable")) {
                            boolean open = jsonObject.getBoolean("feedbackEnable");
                            // A true flag resets mode and FD to -1 only when isOpened is not
                            // already 1; a false flag always writes mode -1 and FD 0.
                            if (open) {
                                if (FDSettings.isOpened(AppUtil.getApplication()) != 1) {
                                    FDSettings.setMode(AppUtil.getApplication(), -1);
                                    FDSettings.setFD(AppUtil.getApplication(), -1);
                                }
                            } else {
                                FDSettings.setMode(AppUtil.getApplication(), -1);
                                FDSettings.setFD(AppUtil.getApplication(), 0);
                            }
                        }
                    } catch (Throwable t) {

                    }
                }
            });
            // Returning here skips startFeedback, so serviceConfig is not cleared on this path.
            if (!enable) {
                Log.w("Feedback", "SpaceX关闭了");
                return;
            }

            startFeedback(aBoolean, channelArray, pages);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            // Debug builds rethrow so config errors surface; release builds only print the trace.
            if (Global.isDebug()) {
                throw ignore;
            }
        }
    }

    private void startFeedback(boolean aBoolean, JSONArray channelArray, JSONArray pages) {
        Context context = AppUtil.getApplication();
        ServiceConfig config = serviceConfig;
        if (config == null) {
            return;
        }

        // These three screens never trigger screenshot feedback; pages listed in the remote config
        // are added later.
        FDConfigs fdConfigs = new FDConfigs().ignoreActivity(FeedbackActivity.class)
                .ignoreActivity(SplashActivity.class)
                .ignoreActivity(AlibabaMaActivity.class);

        // Every step below is skipped when isOpened returns 0, leaving only the final isOpened
        // check.
        if (FDSettings.isOpened(context) != 0) {
            // On this Wi-Fi check the mode becomes 0, which the monitor labels as internal staff
            // feedback, so the channel logic below is skipped.
            if (FDSettings.isAliWifi(context)) {
                FDSettings.setMode(context, 0);
                FDSettings.setFD(context, 1);
                Log.d("Feedback", "检测到内网");
            }
            // Mode 1, labelled online customer feedback by the monitor, is set here only once a
            // channel match or ungated config allows it.
            if (FDSettings.getMode(context) != 0) {
                boolean open = false;
                if (aBoolean) {
                    String channel = AppUtils.getChannelCode(AppUtils.getApplication());
                    if (channelArray != null && channelArray.size() > 0) {
                        for (int i = 0; i < channelArray.size(); i++) {
                            JSONObject object = channelArray.getJSONObject(i);
                            // Example: channel code "abc" with channel list [{"channelId":"abc"}]
                            // matches on the first entry, so open becomes true; an empty channel
                            // code never matches.
                            if (!TextUtils.isEmpty(channel) && channel.equals(object.getString("channelId"))) {
                                open = true;
                                Log.d("Feedback", "线上配置渠道 = " + object.getString("channelId"));
                                break;
                            }
                        }
                    }

                    // With gating on and no match, mode and FD are reset to -1 and no launch
                    // callback is attached.
                    if (!open) {
                        FDSettings.setMode(AppUtil.getApplication(), -1);
                        FDSettings.setFD(AppUtil.getApplication(), -1);
                        Log.d("Feedback", "线上配置渠道优先，但是没有这个渠道");
                    }
                } else {
                    Log.d("Feedback", "线上全量功能打开");
                    open = true;
                }

                if (open) {
                    fdConfigs.triggerLaunchCallback(new TriggerMgr.ITriggerLaunchCallback() {
                        @Override
                        public void onLaunch(Activity activity, String path) {
                            // Ignores screenshots with no activity or an empty file path before
                            // opening FeedbackActivity.
                            if (activity == null || TextUtils.isEmpty(path)) {
                                return;
                            }
                            UTLog.pageButtonClick("screenshot_fd_launch");
                            FeedbackActivity.fromScreenshot(activity, path);
                        }
                    });
                    FDSettings.setMode(AppUtil.getApplication(), 1);
                    FDSettings.setFD(AppUtil.getApplication(), 1);
                }
            }
        }
        // Read after the writes above rather than before them, so it reflects any mode or FD
        // change made in this call.
        if (FDSettings.isOpened(context) == 1) {
            if (pages != null && pages.size() > 0) {
                for (int i = 0; i < pages.size(); i++) {
                    JSONObject object = pages.getJSONObject(i);
                    // Entries lacking a "page" key, and null entries, are skipped.
                    if (object != null && object.containsKey("page")) {
                        fdConfigs.ignoreActivity(object.getString("page"));
                        Log.d("Feedback", "截屏忽略页面配置 : " + object.getString("page"));
                    }
                }
            }
            Log.d("Feedback", "开启截屏反馈");
            UTLog.pageButtonClick("screenshot_fd_open");
            // Starts the manager with the collected ignore list and the service config, then
            // attaches the monitor below.
            FeedbackMgr.start(AppUtil.getApplication(), fdConfigs, config);
            FeedbackMgr.addGlobalMonitor(new BasicPageMonitor());
        }
        // Clearing the static config makes a later call to startFeedback return at the null check.
        serviceConfig = null;
    }

    /**
     * Inner class, so each instance holds a reference to its FeedbackInitTask.
     */
    class BasicPageMonitor implements IPageMonitor {

        @Override
        public Activity currentPage() {
            // Supplies no activity to the monitor.
            return null;
        }

        @Override
        public void prepare() {

        }

        @Override
        public List<IMonitor.LogElement> outputDesc() {
            List<IMonitor.LogElement> elements = new ArrayList<IMonitor.LogElement>();
            // When LoginStorage has no instance, the report gets no elements at all.
            if (LoginStorage.getInstance() != null) {
                String loginId = LoginStorage.getInstance().getLoginId();
                if (!TextUtils.isEmpty(loginId)) {
                    elements.add(new IMonitor.LogElement("用户信息", loginId));
                } else {
                    elements.add(new IMonitor.LogElement("用户信息", "用户未登录"));
                }
                // Modes other than 1 and 0 add no mode entry.
                if (FDSettings.getMode(AppUtil.getApplication()) == 1) {
                    elements.add(new IMonitor.LogElement("反馈模式", "线上客户反馈"));
                } else if (FDSettings.getMode(AppUtil.getApplication()) == 0) {
                    elements.add(new IMonitor.LogElement("反馈模式", "内部员工反馈"));
                }
            }
            return elements;
        }

        @Override
        public List<IMonitor.LogElement> outputFile() {
            // Attaches no file to the report.
            return null;
        }
    }
}
