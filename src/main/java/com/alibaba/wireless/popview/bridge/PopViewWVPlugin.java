/*
 * Bridges JavaScript calls from an InteractionWebView to native pop-view actions: execute parses
 * the params as JSON, switches on the action name, and then closes, displays or navigates, sets
 * the parent frame's pass-through alpha, or registers and unregisters behavior triggers. The web
 * view is held weakly, so each call first re-reads it and reports the action as unhandled once the
 * view has been collected. Trigger callbacks are stored in events under a scene$trigger$action
 * key, so that unregisterEvent and onDestroy can hand the same callback instance back to
 * BehaviorManager.
 */
package com.alibaba.wireless.popview.bridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.popview.view.PenetrateFrame;
import com.alibaba.wireless.popview.view.h5.InteractionWebView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.windvane.AliWvApiPlugin;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PopViewWVPlugin extends AliWvApiPlugin{

    /**
     * Held weakly so the plugin does not keep the web view alive; a trigger that fires after the
     * view is collected does nothing.
     */
    private WeakReference<InteractionWebView> mWebRef;
    /**
     * Keys join the three names with '$'; registering the same three names again overwrites the
     * stored callback.
     */
    private HashMap<String, TriggerCallback> events = new HashMap<>();

    public PopViewWVPlugin(InteractionWebView view){
        mWebRef = new WeakReference<InteractionWebView>(view);
    }


    @Override
    protected boolean execute(final String action, String params, WVCallBackContext callback) {
        // A null parse result is swapped for an empty object, so the getString calls below need no
        // null checks.
        JSONObject json = JSON.parseObject(params);
        if (json == null) {
            json = new JSONObject();
        }
        InteractionWebView view = mWebRef.get();
        // Returning false marks the action as not handled by this plugin.
        if (view == null) {
            return false;
        }

        if ("close".equals(action)) {
            view.close();
            // Track args go in first, so a JSON field with the same key overrides the view's value
            // in the tracked event.
            Map<String,String> args = new HashMap<>();
            args.putAll(view.getTrackArgs());
            args.putAll(jsonToMap(json));
            DataTrack.getInstance().viewClick("","AliPopView_onDismissed",args,0);
            callback.success();
        } else if ("navToUrl".equals(action)) {
            if (!TextUtils.isEmpty(json.getString("url"))) {
                Navn.from().to(Uri.parse(json.getString("url")));
            }
            callback.success();
        } else if ("display".equals(action)) {
            view.diaplayMe();
            Map<String,String> args = new HashMap<>();
            args.putAll(view.getTrackArgs());
            args.putAll(jsonToMap(json));
            DataTrack.getInstance().viewClick("","AliPopView_onDisplayed",args,0);
            callback.success();
        } else if ("setModalThreshold".equals(action)) {
            // A missing key reads as 0. A threshold of 0.5 becomes 0.5 * 255 = 127.5, which the
            // cast truncates to alpha 127.
            double v = json.getDoubleValue("modalThreshold");
            // Applied only when the web view's direct parent is a PenetrateFrame; otherwise the
            // call still reports success.
            if (view.getParent() instanceof PenetrateFrame) {
                ((PenetrateFrame) view.getParent()).setPenetrateAlpha((int) (v * 255));
            }
            callback.success();
        } else if ("registerEvent".equals(action)) {
            String sceneName = json.getString("sceneName");
            String triggerName = json.getString("triggerName");
            String actionName = json.getString("actionName");
            // Final so the anonymous callback can use it as the event name it fires into the page.
            final String aliasName = json.getString("aliasName");
            if (!TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(triggerName) && !TextUtils.isEmpty(actionName)) {
                TriggerCallback temp = new TriggerCallback() {
                    @Override
                    public void trigger(String s, String s1, Map<String, Object> map) {
                        InteractionWebView view = mWebRef.get();
                        if (view != null) {
                            // The trigger's payload map is serialized to JSON text before it is
                            // passed to the page.
                            view.fireEvent(aliasName, JSON.toJSONString(map));
                        }
                    }
                };
                BehaviorManager.getInstance().registerTrigger(sceneName, triggerName, actionName, temp);
                // For example, scene "home", trigger "click" and action "show" are stored under
                // "home$click$show".
                events.put(sceneName+"$"+triggerName+"$"+actionName, temp);
                callback.success();
            }
        } else if ("unregisterEvent".equals(action)) {
            String sceneName = json.getString("sceneName");
            String triggerName = json.getString("triggerName");
            String actionName = json.getString("actionName");
            if (!TextUtils.isEmpty(sceneName) && !TextUtils.isEmpty(triggerName) && !TextUtils.isEmpty(actionName)) {
                String key = sceneName+"$"+triggerName+"$"+actionName;
                // Fetches the instance stored at registration so BehaviorManager receives the same
                // callback object it was given.
                TriggerCallback temp = events.get(key);
                BehaviorManager.getInstance().unregisterTrigger(sceneName, triggerName, actionName, temp);
                events.remove(key);
                callback.success();
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each key is split back into its three names; a name that itself contains '$' gives more
        // than three parts, and that entry is skipped.
        Set<String> keys = events.keySet();
        for (String key : keys) {
            if (events.get(key) != null) {
                String[] arr = key.split("\\$");
                if (arr.length == 3) {
                    BehaviorManager.getInstance().unregisterTrigger(arr[0], arr[1], arr[2], events.get(key));
                }
            }
        }
        events.clear();
    }

    /**
     * Copies top-level fields as strings through toString and drops null values; nested objects
     * stay as a single string value under their key.
     */
    private Map<String,String> jsonToMap(JSONObject json) {
        Map<String,String> args = new HashMap<>();
        if (json != null) {
            Set<String> keys = json.keySet();
            for (String key : keys) {
                if (json.get(key) != null) {
                    args.put(key, json.get(key).toString());
                }
            }
        }
        return args;
    }

}
