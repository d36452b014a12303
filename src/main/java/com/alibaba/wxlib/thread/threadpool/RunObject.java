/*
 * Wraps a submitted Runnable as a cancellable handle that records its creation time and holds a
 * package-private future field, which cancel uses once it has been assigned.
 */
package com.alibaba.wxlib.thread.threadpool;

import java.util.concurrent.Future;

class RunObject implements ExecutedTask {

    private boolean  cancelled;

    private long     createDate;

    Future<?>        future;
    Runnable         runnable;
    boolean          withoutResult;

    RunObject(Runnable r, boolean withoutResult){
        this.runnable = r;
        this.createDate = System.currentTimeMillis();
        this.withoutResult = withoutResult;
    }

    public long getCreateDate() {
        return createDate;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        // The flag is set even when no Future is attached yet; cancel(false) lets a task that is
        // already running finish rather than interrupting it.
        this.cancelled = true;
        if (this.future != null) {
            future.cancel(false);
        }
    }
}
