/*
 * Fans out network request lifecycle callbacks from one INetListener to many listeners.
 * newInstance creates a shared instance, and getInstance returns null until a creation call
 * succeeds. Each beforeConnect or afterConnect call first runs the synchronous listeners on the
 * caller's thread. It then wraps the arguments in an Action and queues it on a single-thread
 * executor, where handleAction replays it to the asynchronous listeners. One worker drains the
 * queue, so asynchronous listeners see events in the order they were submitted.
 */
package com.alibaba.wireless.net;

import android.support.annotation.NonNull;

import com.alibaba.wireless.core.util.Global;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @desc 多个NetListener的管理和分发
 */
public class NetListenerHelper implements INetListener {

    private static final Object LOCK = new Object();

    private static NetListenerHelper mHelper;

    ExecutorService mExecutor;

    /**
     * Read on the executor thread, but addListener appends to it from the caller's thread.
     */
    private List<INetListener> mListeners;

    /**
     * 在请求主线程中调用
     */
    private List<INetListener> mSyncListeners;

    private NetListenerHelper(List<INetListener> listeners, List<INetListener> syncListeners) {
        mListeners = listeners;
        mSyncListeners = syncListeners;
        setup();
    }

    public void addSyncListener(INetListener listener) {
        if (mSyncListeners == null) {
            mSyncListeners = new ArrayList<INetListener>();
        }
        mSyncListeners.add(listener);
    }

    public void addListener(INetListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<INetListener>();
        }
        // 在单线程中调用
        mListeners.add(listener);
    }

    public static NetListenerHelper getInstance() {
        return mHelper;
    }

    /**
     * A null or empty list keeps any previous instance. A non-empty one replaces it with a helper
     * that has no synchronous listeners until addSyncListener is called.
     */
    public static void newInstance(List<INetListener> meta) {
        if (meta == null || meta.size() == 0) {
            return;
        }
        synchronized (LOCK) {
            mHelper = new NetListenerHelper(meta, null);
        }
    }

    public static void newInstance(List<INetListener> listeners, List<INetListener> syncListeners) {
        // Creation proceeds if either list is non-null, so an empty list is accepted here, unlike
        // the one-argument form.
        if (listeners == null && syncListeners == null) {
            return;
        }
        synchronized (LOCK) {
            mHelper = new NetListenerHelper(listeners, syncListeners);
        }
    }

    private void setup() {
        // Thread names count from 1. If a rethrown listener error kills the worker, the executor
        // starts a replacement, which is named NetListenerThread #2.
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "NetListenerThread #" + mCount.getAndIncrement());
            }
        });
    }

    @Override
    public void beforeConnect(final NetRequest request) {
        if (mSyncListeners != null) {
            for (INetListener listener : mSyncListeners) {
                // A synchronous listener's failure is swallowed, so the remaining ones still run
                // before the asynchronous hand-off.
                try {
                    listener.beforeConnect(request);
                } catch (Throwable e) {
                    continue;
                }
            }
        }
        Action action = new Action();
        // Flag 0 marks a beforeConnect event and 1 an afterConnect event; handleAction ignores any
        // other value.
        action.flag = 0;
        action.request = request;
        try {
            // Submission errors, such as a rejected task, are swallowed, so the caller's request
            // goes on without the asynchronous notification.
            mExecutor.execute(new NetListenerRunnable(action));
        } catch (Throwable t) {
        }
    }

    @Override
    public void afterConnect(final NetRequest request, final NetResult result) {
        if (mSyncListeners != null) {
            for (INetListener listener : mSyncListeners) {
                try {
                    listener.afterConnect(request, result);
                } catch (Throwable e) {
                    continue;
                }
            }
        }
        Action action = new Action();
        action.flag = 1;
        action.request = request;
        action.result = result;
        try {
            mExecutor.execute(new NetListenerRunnable(action));
        } catch (Throwable t) {
        }
    }

    /**
     * Listeners are called in list order with no per-listener try block, so one throwing listener
     * skips the rest for that action. A null request, or a null result for afterConnect, means no
     * listener is called.
     */
    private void handleAction(Action action) {
        if (mListeners == null) {
            return;
        }
        NetRequest request = action.request;
        NetResult result = action.result;
        if (action.flag == 0) {
            Iterator<INetListener> it = mListeners.iterator();
            INetListener listener;
            while (it.hasNext()) {
                listener = it.next();
                if (request != null) {
                    listener.beforeConnect(request);
                }
            }
        } else if (action.flag == 1) {
            Iterator<INetListener> it = mListeners.iterator();
            INetListener listener;
            while (it.hasNext()) {
                listener = it.next();
                if (request != null && result != null) {
                    listener.afterConnect(request, result);
                }
            }
        }
    }

    private class Action {
        int flag;
        NetRequest request;
        NetResult result;
    }

    class NetListenerRunnable implements Runnable {
        Action action;
        NetListenerRunnable(Action action) {
            this.action = action;
        }
        @Override
        public void run() {
            // In release builds the error is only printed and the worker goes on to later actions.
            // In debug builds it is rethrown, which ends this worker thread.
            try {
                handleAction(action);
            } catch (Throwable e) {
                e.printStackTrace();
                if (Global.isDebug()) {
                    throw e;
                }
            }
        }
    }
}
