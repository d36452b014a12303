package com.alibaba.wireless.init.idle;

import android.view.Choreographer;

/**
 * Waits, frame by frame, until the UI is idle, then runs its task once. A frame that comes
 * within 20 ms of the one before counts as idle; after 10 s the task runs anyway.
 */
class IdleFrameCallback implements Choreographer.FrameCallback {

    private static final long IDLE_FRAME_NANOS = 20_000_000L;
    private static final long MAX_WAIT_NANOS = 10_000_000_000L;

    private final long mStartNanos;
    private final Runnable mTask;
    private long mLastFrameNanos;

    IdleFrameCallback(long startNanos, Runnable task) {
        mStartNanos = startNanos;
        mTask = task;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        boolean idle = mLastFrameNanos != 0 && frameTimeNanos - mLastFrameNanos <= IDLE_FRAME_NANOS;
        if (idle || frameTimeNanos - mStartNanos >= MAX_WAIT_NANOS) {
            mTask.run();
            return;
        }
        mLastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
