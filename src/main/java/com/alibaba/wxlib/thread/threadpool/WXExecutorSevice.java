/*
 * Declares a pool that runs or submits Runnables, optionally with a PriorityLevel, where submit
 * returns an ExecutedTask handle.
 */
package com.alibaba.wxlib.thread.threadpool;

public interface WXExecutorSevice {
    void execute(Runnable r);

    void execute(Runnable r, PriorityLevel priority);

    void setExecuteStrategy(int strategy);

    ExecutedTask submit(Runnable r);

    ExecutedTask submit(Runnable r, PriorityLevel priority);

    void shutdown();
}
