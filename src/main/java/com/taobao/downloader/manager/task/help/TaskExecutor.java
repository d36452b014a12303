/*
 * Runs submitted tasks one at a time on a background thread started through Utils.execute. A
 * submission that arrives during a run replaces any earlier pending one, so only the latest waits.
 * The worker loop drains the pending slot under the instance monitor and clears isRunning only
 * when the slot is empty.
 */
package com.taobao.downloader.manager.task.help;

import com.taobao.downloader.util.Utils;

/**
 * 任务执行器，可以防止任务执行的重入
 */
public class TaskExecutor {
    private boolean isRunning = false;
    private Runnable nextTask;

    /**
     * 提交任务到线程池执行
     *
     * @param runnable 任务内容
     */
    public synchronized void submit(final Runnable runnable) {

        if (isRunning) {
            // Overwrites any pending task, so submissions between two drains are dropped except
            // the last.
            nextTask = runnable;
        } else {
            isRunning = true;
            Utils.execute(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    Runnable toRunTask;
                    while (true) {
                        synchronized (TaskExecutor.this) {
                            toRunTask = nextTask;
                            nextTask = null;
                            if (toRunTask == null) {
                                isRunning = false;
                                break;
                            }
                        }
                        toRunTask.run();
                    }
                }
            }, false);
        }
    }
}
