package com.alibaba.wireless.schedule.trigger;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Work scheduled to start with a navigation (e.g. prefetching a page's data): listeners hear of
 * each native screen or web page about to open.
 */
public class ScheduleTriggerManager {
    public interface NavTriggerListener {
        void onNavStart(Uri uri, Intent intent, boolean h5);
    }

    private static final List<NavTriggerListener> listeners = new ArrayList<NavTriggerListener>();

    public static synchronized void addListener(NavTriggerListener listener) {
        listeners.add(listener);
    }

    public static void navNativeStartTrigger(Uri uri, Intent intent) {
        notifyStart(uri, intent, false);
    }

    public static void navH5StartTrigger(Uri uri, Intent intent) {
        notifyStart(uri, intent, true);
    }

    private static void notifyStart(Uri uri, Intent intent, boolean h5) {
        List<NavTriggerListener> copy;
        synchronized (ScheduleTriggerManager.class) {
            copy = new ArrayList<NavTriggerListener>(listeners);
        }
        for (NavTriggerListener listener : copy) {
            listener.onNavStart(uri, intent, h5);
        }
    }
}
