/*
 * Static entry points for page, click, exposure and custom-event tracking. Most methods forward to
 * DataTrack, while a few call the UTAnalytics default tracker or the older TBS API directly.
 * updateH5PageStatus copies an spm query parameter from a web URL into SpmManager before recording
 * the URL and page status. viewExposeWithSpm puts spm-cnt values into the event arguments before
 * forwarding the exposure.
 */
package com.alibaba.wireless.ut;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class UTLog {

    public static void pageEnter(Activity activity, String currPage) {
        DataTrack.getInstance().pageEnter(activity, currPage);
    }

    /**
     * Goes straight to the UTAnalytics tracker, bypassing DataTrack, and passes no page name.
     */
    public static void pageEnter(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity);
    }

    public static void updateH5PageStatus(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                if (uri.getQueryParameter("spm") != null) {
                    SpmManager.getInstance().setSpm_pre(uri.getQueryParameter("spm"), SpmManager.URL);
                }
            }
            DataTrack.getInstance().updatePageProperty(activity,"h5_url",url);
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(activity, UTPageStatus.UT_H5_IN_WebView);
        }
    }

    public static void pageLeave(Activity activity) {
        DataTrack.getInstance().pageLeave(activity);
    }

    public static void pageProperty(Activity activity, String key, String value) {
        DataTrack.getInstance().updatePageProperty(activity, key, value);
    }

    /**
     * Sends the whole map to the tracker directly, unlike pageProperty, which goes through
     * DataTrack.
     */
    public static void pageProperties(Activity activity, Map<String, String> map) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, map);
    }

    public static void pageButtonClick(String buttonName) {
        //页面点击事件  index排序参数为-1
        DataTrack.getInstance().viewClick(buttonName);
    }

    /**
     * @param page
     * @param buttonName
     */
    public static void pageButtonClick(String page, String buttonName) {
        //页面点击事件  index排序参数为-1
        DataTrack.getInstance().viewClick(page, buttonName);
    }

    public static void viewExpose(String viewName) {
        //曝光事件 index排序参数为-1 停留时间为0s
        DataTrack.getInstance().viewExpose(viewName);
    }

    public static void viewExpose(String viewName, HashMap<String, String> args) {
        //曝光事件 index排序参数为-1 停留时间为0s 自带args参数
        DataTrack.getInstance().viewExpose("", viewName, 0, args);
    }

    /**
     * @param viewName
     * @param spmC
     */
    public static void viewExposeWithSpm(String viewName, String spmC) {
        viewExposeWithSpm(viewName, spmC, null);
    }

    /**
     * @param viewName
     * @param spmC
     * @param args     本身带有的参数
     */
    public static void viewExposeWithSpm(String viewName, String spmC, HashMap<String, String> args) {
        // When args is given, the caller's own map is changed: both keys below are added, and any
        // existing spm-cnt value is overwritten.
        if(args == null){
            args = new HashMap<>();
        }
        args.put("spm-cnt",spmC);
        args.put("spm-cnt-source",SpmManager.WEEX);
        //曝光事件 index排序参数为-1 停留时间为0s
        DataTrack.getInstance().viewExpose("", viewName, 0, args);
    }


    @Deprecated
    public static void pageButtonClickExt(String buttonName, String... params) {
        // Calling with no extra arguments gives an empty array rather than null, so the else
        // branch runs only when null is passed explicitly.
        if (params != null) {
            TBS.Adv.ctrlClicked(CT.Button, buttonName, params);
        } else {
            TBS.Adv.ctrlClicked(CT.Button, buttonName);
        }
    }

    public static void pageButtonClickExt(String buttonName, Map<String, String> args) {
        DataTrack.getInstance().viewClick("", buttonName, args);
    }

    public static void updateLoginUserName(String id, String userNick) {
        UTAnalytics.getInstance().updateUserAccount(id, userNick);
    }

    public static void updateRegiestUserName(String id) {
        // Registration supplies only an id, so the nick is sent as an empty string.
        UTAnalytics.getInstance().updateUserAccount(id, "");
    }

    public static void customEvent(String name, String key, String value) {
        // Wraps the single pair in a new map so it can go through the map-based DataTrack call.
        HashMap<String, String> args = new HashMap<>();
        args.put(key, value);
        DataTrack.getInstance().customEvent("", name, args);
    }

    public static void customEvent(String name, Map<String, String> args) {
        DataTrack.getInstance().customEvent("", name, args);
    }

    @Deprecated
    public static void customEvent(String name, Properties p) {
        HashMap<String, String> args = new HashMap<>();
        // Only entries whose keys and values are both Strings, defaults included, are copied;
        // other entries are dropped.
        Set<String> stringPropertyNames = p.stringPropertyNames();
        for (String key : stringPropertyNames) {
            args.put(key, p.getProperty(key));
        }
        DataTrack.getInstance().customEvent("", name, args);
    }
}
