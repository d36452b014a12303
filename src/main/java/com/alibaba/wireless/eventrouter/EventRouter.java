/*
 * Routes events within a page. A process-wide instance holds (owner, callback, kind) registrations
 * under its own lock. fireEvent moves delivery onto the main looper when it is called from another
 * thread. deliver snapshots the callbacks of the event's kind, orders them by priority and hands
 * the event to each one that accepts it. Owners exist only so that unregister can drop all of one
 * owner's registrations in a single call.
 */
package com.alibaba.wireless.eventrouter;

import android.os.Looper;

import com.alibaba.wireless.eventrouter.event.model.IRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries events between the parts of a page (e.g. the search filter and the result lists): callbacks register for
 * a kind of event under an owner; a fired event reaches, on the main thread, every callback of its kind that accepts
 * it.
 */
public class EventRouter {

    private static final EventRouter sDefault = new EventRouter();

    private static class Registration {
        final Object owner;
        final IRouteEventCallback callback;
        final EventModel model;

        Registration(Object owner, IRouteEventCallback callback, EventModel model) {
            this.owner = owner;
            this.callback = callback;
            this.model = model;
        }
    }

    private final List<Registration> registrations = new ArrayList<>();

    public static EventRouter getDefault() {
        return sDefault;
    }

    /**
     * Null owners or callbacks are dropped silently. An identical (owner, callback, kind) triple
     * is stored only once, but the same callback under two owners is stored twice.
     */
    public synchronized void register(Object owner, IRouteEventCallback callback, EventModel model) {
        if (owner == null || callback == null) {
            return;
        }
        for (Registration r : registrations) {
            if (r.owner == owner && r.callback == callback && r.model == model) {
                return;
            }
        }
        registrations.add(new Registration(owner, callback, model));
    }

    public synchronized void unregister(Object owner) {
        // The loop walks backwards so that removing index i leaves the indices still to be visited
        // unchanged.
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).owner == owner) {
                registrations.remove(i);
            }
        }
    }

    public void fireEvent(final IRouteEvent event) {
        if (event == null) {
            return;
        }
        // On a background thread, delivery is posted through Handler_ instead of running on the
        // caller's thread. On the main thread it runs at once, before fireEvent returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        } else {
            deliver(event);
        }
    }

    private void deliver(IRouteEvent event) {
        List<IRouteEventCallback> targets = new ArrayList<>();
        // Only the snapshot is taken under the lock. Callbacks can therefore register or
        // unregister while the event is being delivered without disturbing the loop. The contains
        // check means a callback registered under several owners hears the event once.
        synchronized (this) {
            for (Registration r : registrations) {
                if (r.model == event.getEventModel() && !targets.contains(r.callback)) {
                    targets.add(r.callback);
                }
            }
        }
        // Sorts by descending priority: priorities 5, 10 and 1 are called in the order 10, 5, 1.
        java.util.Collections.sort(targets, new java.util.Comparator<IRouteEventCallback>() {
            @Override
            public int compare(IRouteEventCallback a, IRouteEventCallback b) {
                return b.getPriority() - a.getPriority();
            }
        });
        for (IRouteEventCallback callback : targets) {
            if (callback.isValidEvent(event)) {
                callback.onFireEvent(event);
            }
        }
    }
}
