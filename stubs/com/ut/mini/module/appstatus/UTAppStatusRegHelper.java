// Stand-in for the UT user-tracking SDK (not served): hands the activity lifecycle of the application given to UTAnalytics on to the registered callbacks.
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class UTAppStatusRegHelper {

    private static final List<UTAppStatusCallbacks> sCallbacks = new ArrayList<UTAppStatusCallbacks>();
    private static final Monitor sMonitor = new Monitor();
    private static Application sApplication;

    public static synchronized void registerAppStatusCallbacks(UTAppStatusCallbacks callbacks) {
        if (callbacks != null && !sCallbacks.contains(callbacks)) {
            sCallbacks.add(callbacks);
        }
    }

    /** Called by UTAnalytics when the app registers its application. */
    public static synchronized void attach(Application application) {
        if (application == null || application == sApplication) {
            return;
        }
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(sMonitor);
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(sMonitor);
    }

    private static synchronized UTAppStatusCallbacks[] callbacks() {
        return sCallbacks.toArray(new UTAppStatusCallbacks[0]);
    }

    private static class Monitor implements Application.ActivityLifecycleCallbacks {
        private int mStarted;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (UTAppStatusCallbacks c : callbacks()) c.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (mStarted++ == 0) {
                for (UTAppStatusCallbacks c : callbacks()) c.onSwitchForeground();
            }
            for (UTAppStatusCallbacks c : callbacks()) c.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (UTAppStatusCallbacks c : callbacks()) c.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (UTAppStatusCallbacks c : callbacks()) c.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (UTAppStatusCallbacks c : callbacks()) c.onActivityStopped(activity);
            if (mStarted > 0 && --mStarted == 0) {
                for (UTAppStatusCallbacks c : callbacks()) c.onSwitchBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (UTAppStatusCallbacks c : callbacks()) c.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (UTAppStatusCallbacks c : callbacks()) c.onActivityDestroyed(activity);
        }
    }
}
