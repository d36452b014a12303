package com.alibaba.wxlib.thread.threadpool;

/**
 * Handle of a submitted task: it can be checked and cancelled.
 */
public interface ExecutedTask {
    boolean isCancelled();

    void cancel();
}
