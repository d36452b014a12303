/*
 * Declares a priority-aware task executor that extends ExecutedTask; each submit variant returns a
 * WxExecutor, which allows chained calls, while the execute variants return nothing.
 */
package com.alibaba.wxlib.thread.priority;

import com.alibaba.wxlib.thread.threadpool.ExecutedTask;

/**
 * 基于优先级的线程池任务执行器接口
 */
public interface WxExecutor extends ExecutedTask {

    /**
     * 提交普通任务
     *
     * @param priority 任务优先级
     */
    WxExecutor submit(Runnable r, int priority);

    /**
     * 提交高优先级任务
     */
    WxExecutor submitHighPriority(Runnable r);

    /**
     * 提交普通优先级任务
     */
    WxExecutor submitNormalPriority(Runnable r);

    /**
     * 提交低优先级任务
     */
    WxExecutor submitLowPriority(Runnable r);

    void executeLocal(Runnable r);

    void executeHttp(Runnable r);

    WxExecutor submitHttp(Runnable r);

}
