// Stand-in for the Dinamic template SDK (not served): runs a task every interval ms on the main thread (1000 ms when none is given) between start and pause/stop.
package com.taobao.android.dinamic.view;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mInterval;
    private final Runnable mTask;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mTask.run();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public HandlerTimer(Runnable task) {
        this(1000, task);
    }

    public HandlerTimer(long interval, Runnable task) {
        mInterval = interval;
        mTask = task;
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.postDelayed(mTick, mInterval);
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void stop() {
        pause();
    }
}
