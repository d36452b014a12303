/*
 * Sends tasks to the local or HTTP pool of WxDefaultExecutorService and wraps each returned Future
 * in a new WxDefaultExecutor that serves as that task's handle. The shared instance has a null
 * future, so it only dispatches; cancelling it sets its flag but touches no task. Prioritised
 * submits run the task with the worker thread's Java priority set for the task's duration and
 * restored afterwards.
 */
package com.alibaba.wxlib.thread.priority;

import java.util.concurrent.Future;

/**
 * Default WxExecutor on the pools of WxDefaultExecutorService. getInstance() is the executor;
 * each submit returns a new WxDefaultExecutor that is the handle of that one task.
 */
public class WxDefaultExecutor implements WxExecutor {
    private static final WxDefaultExecutor sInstance = new WxDefaultExecutor(null);

    private final Future<?> future;
    /**
     * volatile so that a cancel() on one thread is seen by isCancelled() on another.
     */
    private volatile boolean cancelled;

    private WxDefaultExecutor(Future<?> future) {
        this.future = future;
    }

    public static WxDefaultExecutor getInstance() {
        return sInstance;
    }

    private static WxDefaultExecutorService pools() {
        return WxDefaultExecutorService.getInstance();
    }

    @Override
    public WxExecutor submit(final Runnable r, final int priority) {
        // pools() is looked up on every call, so after destory() the next submit goes to freshly
        // created pools.
        return new WxDefaultExecutor(pools().getPriorityExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                Thread t = Thread.currentThread();
                int old = t.getPriority();
                // Clamps to Thread's range of 1..10, e.g. priority 15 runs at 10 and 0 runs at 1.
                t.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
                try {
                    r.run();
                } finally {
                    // Restored in finally because pool threads are reused; otherwise the next task
                    // would inherit this priority, even after an exception.
                    t.setPriority(old);
                }
            }
        }));
    }

    @Override
    public WxExecutor submitHighPriority(Runnable r) {
        // The values 7, 5 and 3 all lie inside 1..10, and 5 equals Thread.NORM_PRIORITY.
        return submit(r, 7);
    }

    @Override
    public WxExecutor submitNormalPriority(Runnable r) {
        return submit(r, 5);
    }

    @Override
    public WxExecutor submitLowPriority(Runnable r) {
        return submit(r, 3);
    }

    @Override
    public void executeLocal(Runnable r) {
        // Unlike submit, no wrapper sets the priority, so the task runs at whatever priority the
        // worker thread has.
        pools().getPriorityExecutorService().execute(r);
    }

    @Override
    public void executeHttp(Runnable r) {
        pools().getHttpExecutorService().execute(r);
    }

    @Override
    public WxExecutor submitHttp(Runnable r) {
        return new WxDefaultExecutor(pools().getHttpExecutorService().submit(r));
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (future != null) {
            // false means a task that is already running is not interrupted; only one that has not
            // yet started is stopped from starting.
            future.cancel(false);
        }
    }
}
