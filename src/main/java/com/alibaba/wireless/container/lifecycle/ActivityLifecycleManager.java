package com.alibaba.wireless.container.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of live activities, from created to destroyed, so that the top one can be
 * found and all can be finished when the app exits. The Application forwards its lifecycle
 * callbacks here.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final List<Activity> sActivities = new ArrayList<Activity>();

    /** The most recently created activity still alive, or null. */
    public static Activity peekTopActivity() {
        synchronized (sActivities) {
            return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
        }
    }

    /** Finishes every live activity, top first. */
    public static void finishActivity() {
        List<Activity> copy;
        synchronized (sActivities) {
            copy = new ArrayList<Activity>(sActivities);
            sActivities.clear();
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) return;
        synchronized (sActivities) {
            sActivities.remove(activity);
            sActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (sActivities) {
            sActivities.remove(activity);
        }
    }
}
