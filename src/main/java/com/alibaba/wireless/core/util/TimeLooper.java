package com.alibaba.wireless.core.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs registered periodic tasks on one background thread. The looper wakes every tick
 * (getInterval, 1 s by default) while it runs and starts each task whose own interval has
 * passed since its last run. It runs from resume() or startNow() until stop().
 */
public class TimeLooper {

    private static final long DEFAULT_TICK = 1000;

    private static final TimeLooper sInstance = new TimeLooper();

    private final Map<String, Task> mTasks = new LinkedHashMap<String, Task>();
    private Handler mHandler;
    private long mInterval = DEFAULT_TICK;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            runDueTasks();
            synchronized (TimeLooper.this) {
                if (mRunning) {
                    mHandler.postDelayed(this, mInterval);
                }
            }
        }
    };

    public static TimeLooper instance() {
        return sInstance;
    }

    /**
     * @param action   the task's key; a task of the same key is replaced
     * @param interval milliseconds between two runs
     * @param runNow   true runs it at the next tick, false only after a first interval
     */
    public synchronized void registerTask(String action, Runnable task, long interval, boolean runNow) {
        if (action == null || task == null) {
            return;
        }
        Task t = new Task(task, interval);
        t.nextRun = System.currentTimeMillis() + (runNow ? 0 : interval);
        mTasks.put(action, t);
    }

    public synchronized void removeTask(String action) {
        mTasks.remove(action);
    }

    public synchronized long getInterval() {
        return mInterval;
    }

    /** Sets the tick; takes effect from the next tick. */
    public synchronized void setInterval(long interval) {
        if (interval > 0) {
            mInterval = interval;
        }
    }

    /** Starts ticking if stopped. */
    public synchronized void resume() {
        if (!mRunning) {
            mRunning = true;
            handler().postDelayed(mTick, mInterval);
        }
    }

    /** Starts ticking and checks the tasks at once. */
    public synchronized void startNow() {
        mRunning = true;
        handler().removeCallbacks(mTick);
        handler().post(mTick);
    }

    public synchronized void stop() {
        mRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mTick);
        }
    }

    private Handler handler() {
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("TimeLooper");
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }
        return mHandler;
    }

    private void runDueTasks() {
        Task[] due;
        long now = System.currentTimeMillis();
        synchronized (this) {
            java.util.List<Task> list = new java.util.ArrayList<Task>();
            for (Task t : mTasks.values()) {
                if (now >= t.nextRun) {
                    t.nextRun = now + t.interval;
                    list.add(t);
                }
            }
            due = list.toArray(new Task[0]);
        }
        for (Task t : due) {
            try {
                t.runnable.run();
            } catch (Throwable e) {
                Log.e("TimeLooper", "task failed", e);
            }
        }
    }

    private static class Task {
        final Runnable runnable;
        final long interval;
        long nextRun;

        Task(Runnable runnable, long interval) {
            this.runnable = runnable;
            this.interval = interval;
        }
    }
}
