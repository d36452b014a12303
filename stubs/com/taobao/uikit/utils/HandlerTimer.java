// Stand-in for the Taobao UI kit's timer (not served): runs a task on the main thread every interval between start and pause/stop.
package com.taobao.uikit.utils;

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
            if (mRunning) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public HandlerTimer(long interval, Runnable task) {
        this.mInterval = interval;
        this.mTask = task;
    }

    /** Starts ticking; the first run comes one interval from now. */
    public void start() {
        mHandler.removeCallbacks(mTick);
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
