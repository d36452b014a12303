/*
 * Events posted from any thread reach every registered observer on the main thread. A post made on
 * the main thread is dispatched at once, inside the caller's stack. Any other post is queued to
 * the main looper's handler. Most callers use the shared default instance.
 */
package com.alibaba.wireless.livecore.event;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the live room's events to every registered observer, on the main thread.
 */
public class LiveEventCenter {

    public interface IEventObserver {
        void onEvent(InteractiveEvent event);
    }

    private static final LiveEventCenter sDefault = new LiveEventCenter();

    /**
     * A copy-on-write list, so an observer can register or unregister from inside onEvent without
     * breaking the loop in dispatch, which sees the list as it was when the loop began.
     */
    private final CopyOnWriteArrayList<IEventObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LiveEventCenter getDefault() {
        return sDefault;
    }

    public void register(IEventObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(IEventObserver observer) {
        observers.remove(observer);
    }

    public void post(final InteractiveEvent event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(InteractiveEvent event) {
        for (IEventObserver observer : observers) {
            observer.onEvent(event);
        }
    }
}
