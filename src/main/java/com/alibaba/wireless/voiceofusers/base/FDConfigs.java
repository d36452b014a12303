/*
 * Collects the options handed to FeedbackMgr.start: the trigger type, page names and MTOP API
 * names to skip, and an optional trigger callback. The setter methods return this so calls can be
 * chained. The constructor registers the feedback feature's own screenshot, edit and photo picker
 * screens and one upload API, so these are skipped even when the caller adds nothing.
 */
package com.alibaba.wireless.voiceofusers.base;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.photopicker.ui.PhotoPickActivity;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;
import com.alibaba.wireless.voiceofusers.ui.screenshot.PicEditActivity;
import com.alibaba.wireless.voiceofusers.ui.screenshot.ScreenshotFeedbackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户体验升级模型配置
 *
 * 使用方式：
 * FeedbackMgr.start(application, new FDConfigs().ignoreActivity(MainActivity.class), serviceConfig);
 */
public class FDConfigs {

    /**
     * Public and read directly by FeedbackMgr.init to set up the trigger manager.
     */
    public int triggerType = 2; // 默认Trigger类型
    private final List<String> ignorePageList = new ArrayList<>(); // 业务不开启的Page
    private final Map<String, String> ignoreMTOPAPI = new HashMap<>(); // 过滤掉不必关心的API
    /**
     * Stays null unless triggerLaunchCallback is called.
     */
    private TriggerMgr.ITriggerLaunchCallback mTriggerLaunchCallback; // 业务方Trigger回调

    public FDConfigs() {
        ignoreActivity(PicEditActivity.class);
        ignoreActivity(ScreenshotFeedbackActivity.class);
        ignoreActivity(PhotoPickActivity.class);
        ignoreActivity(PreViewActivity.class);

        ignoreMTOPAPI("mtop.1688.wireless.hygea.keludeBugUploadService");
    }

    /**
     * 忽略指定的activity
     *
     * @param activity
     * @return
     */
    public FDConfigs ignoreActivity(Class<? extends Activity> activity) {
        // A null class is skipped, but this overload does not check for duplicates; a repeated
        // name is harmless because lookups stop at the first match.
        if (activity != null) {
            ignorePageList.add(activity.getName());
        }
        return this;
    }

    /**
     * 忽略H5 page，例如windvane
     */
    public FDConfigs ignoreActivity(String pageName) {
        // Null, empty or already listed names are skipped; class names and H5 page names share one
        // list, so a single lookup covers both.
        if (!TextUtils.isEmpty(pageName) && !ignorePageList.contains(pageName)) {
            ignorePageList.add(pageName);
        }
        return this;
    }

    /**
     * Trigger回调事件
     * @param callback
     */
    public FDConfigs triggerLaunchCallback(TriggerMgr.ITriggerLaunchCallback callback) {
        mTriggerLaunchCallback = callback;
        return this;
    }

    public TriggerMgr.ITriggerLaunchCallback getTriggerLaunchCallback() {
        return mTriggerLaunchCallback;
    }

    /**
     * 忽略指定的接口
     * @param api
     * @return
     */
    public FDConfigs ignoreMTOPAPI(String api) {
        // Only the key matters; the value is a placeholder, and adding the same API twice leaves a
        // single entry.
        ignoreMTOPAPI.put(api, "-");
        return this;
    }

    /**
     * 是否忽略
     * @param classname
     * @return
     */
    public boolean isActivityIgnored(String classname) {
        // A linear scan with exact string equality; a null or empty classname never matches and
        // returns false.
        boolean ret = false;
        for (String page : ignorePageList) {
            if (!TextUtils.isEmpty(classname) && classname.equals(page)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 是否忽略
     * @param api
     * @return
     */
    public boolean isAPIIgnored(String api) {
        // Exact key match, so an API is ignored only when its full name was registered.
        return ignoreMTOPAPI.containsKey(api);
    }

}
