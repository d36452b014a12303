// Stand-in for the APM SDK's application monitor (not served): follows the process's activities and names the one on top.
package com.taobao.application.common;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ApmManager {
    private static WeakReference<Activity> top = new WeakReference<Activity>(null);
    private static Application watched;

    /** The activity resumed last and not yet destroyed; null before any is seen. */
    public static synchronized Activity getTopActivity() {
        watch();
        return top.get();
    }

    private static void watch() {
        Application application = ActivityThread.currentApplication();
        if (application == null || application == watched) {
            return;
        }
        watched = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setTop(activity);
            }
            public void onActivityStarted(Activity activity) {
            }
            public void onActivityResumed(Activity activity) {
                setTop(activity);
            }
            public void onActivityPaused(Activity activity) {
            }
            public void onActivityStopped(Activity activity) {
            }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            public void onActivityDestroyed(Activity activity) {
                synchronized (ApmManager.class) {
                    if (top.get() == activity) {
                        top = new WeakReference<Activity>(null);
                    }
                }
            }
        });
    }

    private static synchronized void setTop(Activity activity) {
        top = new WeakReference<Activity>(activity);
    }
}
