/*
 * Turns Activity lifecycle into named triggers. Callbacks are stored per "scene$trigger" key,
 * where the scene is the Activity's simple class name, and each resume or pause fires the matching
 * key. Registration and the lookup in fire synchronize on the manager, but callbacks run outside
 * the lock. The lifecycle hook is added when the class loads, so the application must already be
 * set in AppUtil; otherwise the constructor registers nothing and no trigger ever fires.
 * getCurrentSceneName asks InteractiveManager instead of this tracking, so it can name a tab
 * fragment.
 */
package com.alibaba.wireless.behavior;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.compute.interactive.InteractiveScene;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The user's page behaviour: a page's scene name is its simple class name. A page
 * fires "enter" when it first shows, "back" when it shows again after another page, "leave" when
 * it goes from view; the callbacks registered for that scene and trigger are told.
 */
public class BehaviorManager {
    private static final BehaviorManager INSTANCE = new BehaviorManager();

    private final Map<String, List<TriggerCallback>> triggers = new HashMap<>();
    /**
     * Activities resumed at least once; weak keys let an entry go with its Activity, and destroy
     * removes it as well.
     */
    private final WeakHashMap<Activity, Boolean> shown = new WeakHashMap<>();

    private BehaviorManager() {
        Application application = AppUtil.getApplication();
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // put returns null only on the first resume of this instance. So the first resume
                // fires enter and every later one fires back: A resumes (enter), B opens over it,
                // A resumes again (back).
                fire(activity.getClass().getSimpleName(), shown.put(activity, Boolean.TRUE) == null ? "enter" : "back");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Fires on every pause, including the pause before the Activity is destroyed.
                fire(activity.getClass().getSimpleName(), "leave");
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                shown.remove(activity);
            }
        });
    }

    public static BehaviorManager getInstance() {
        return INSTANCE;
    }

    /** The scene of the page in view (the app's interactive scene: an activity, or a home tab's fragment); "" when none is. */
    public String getCurrentSceneName() {
        InteractiveScene scene = InteractiveManager.getInstance().getCurrentScene();
        // Gives the class of the scene object itself, so a current tab fragment yields its
        // fragment class name, not its host Activity's.
        return scene == null ? "" : scene.getScene().getClass().getSimpleName();
    }

    public synchronized void registerTrigger(String sceneName, String triggerName, String actionName, TriggerCallback callback) {
        // The key joins scene and trigger with "$", e.g. "HomeActivity$enter", and must match what
        // fire builds from the Activity's simple name.
        String key = sceneName + "$" + triggerName;
        List<TriggerCallback> list = triggers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            triggers.put(key, list);
        }
        // Null callbacks and ones already in the list are skipped, so a callback registered twice
        // is still called once per firing.
        if (callback != null && !list.contains(callback)) {
            list.add(callback);
        }
    }

    public synchronized void unregisterTrigger(String sceneName, String triggerName, String actionName, TriggerCallback callback) {
        // An unknown key or callback is ignored; a list left empty stays in the map, and fire
        // treats it as having no callbacks.
        List<TriggerCallback> list = triggers.get(sceneName + "$" + triggerName);
        if (list != null) {
            list.remove(callback);
        }
    }

    private void fire(String sceneName, String triggerName) {
        List<TriggerCallback> callbacks;
        synchronized (this) {
            List<TriggerCallback> list = triggers.get(sceneName + "$" + triggerName);
            if (list == null || list.isEmpty()) {
                return;
            }
            // The copy is taken under the lock so callbacks run without it and may register or
            // unregister without disturbing this iteration.
            callbacks = new ArrayList<>(list);
        }
        Map<String, Object> data = new HashMap<>();
        // All callbacks of one firing share this one map, with time set to the firing moment in
        // epoch milliseconds.
        data.put("time", System.currentTimeMillis());
        for (TriggerCallback callback : callbacks) {
            callback.trigger(sceneName, triggerName, data);
        }
    }
}
