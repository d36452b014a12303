/*
 * Exposes two underlying executors, a scheduled one and a plain one, and a teardown method named
 * destory.
 */
package com.alibaba.wxlib.thread.priority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 基于优先级的线程池接口
 */
public interface WxExecutorService {

    ScheduledExecutorService getPriorityExecutorService();

    ExecutorService getHttpExecutorService();

    void destory();

}
