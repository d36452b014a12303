/*
 * Provides two lazily created shared scheduled executors, one with two core threads and one with a
 * single thread, plus helpers that submit a Runnable to either. Any Throwable from submission,
 * such as a rejection, is caught and logged rather than reaching the caller.
 */
package com.taobao.orange;

import com.taobao.orange.util.OLog;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * orange线程池
 *
 */
public class OThreadPoolExecutorFactory {
    private static final String TAG = "OThreadPoolExecutorFactory";
    /**
     * This value is passed as the core pool size of the shared scheduled executor, not as a thread
     * priority.
     */
    public static final int  PRIORITY = 2;

    private static volatile ScheduledThreadPoolExecutor scheduleThreadPoolExecutor;
    private static volatile ScheduledThreadPoolExecutor singleThreadPoolExecutor;

    /**
     * Static and shared by both pools, so thread names stay unique: the first scheduled thread may
     * be Orange:0 and the first single thread Orange:1.
     */
    private static final AtomicInteger integer = new AtomicInteger();

    /**
     * 获取调度线程池
     * @return
     */
    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        // The outer check skips locking once the pool exists; the inner check stops a thread that
        // waited on the lock from building a second pool. The field is volatile so the finished
        // pool is visible to every thread.
        if (scheduleThreadPoolExecutor == null) {
            synchronized (OThreadPoolExecutorFactory.class) {
                if(scheduleThreadPoolExecutor == null){
                    //核心池大小
                    scheduleThreadPoolExecutor = new ScheduledThreadPoolExecutor(PRIORITY, new TBThreadFactory());
                }
            }
        }
        return scheduleThreadPoolExecutor;
    }

    /**
     * 获取单线程调度线程池
     * @return
     */
    public static ScheduledThreadPoolExecutor getSingleExecutor() {
        // Same double-checked creation as the scheduled pool, sharing its class lock.
        if (singleThreadPoolExecutor == null) {
            synchronized (OThreadPoolExecutorFactory.class) {
                if(singleThreadPoolExecutor == null){
                    //核心池大小，单线程
                    singleThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new TBThreadFactory());
                }
            }
        }
        return singleThreadPoolExecutor;
    }


    /**
     * 提交一个任务到调度线程池中执行
     * @param task
     */
    public static void execute(Runnable task) {
        try {
            getScheduledExecutor().execute(task);
        } catch (Throwable e) {
            OLog.e(TAG,"execute",e);
        }
    }

    /**
     * 提交一个任务到单线程调度线程池中执行
     * @param task
     */
    public static void executeInSingle(Runnable task) {
        try {
            // With one thread, tasks submitted here run one at a time in submission order.
            getSingleExecutor().execute(task);
        } catch (Throwable e) {
            OLog.e(TAG,"executeInSingle",e);
        }
    }



    //Thread Factory，负责创建线程并命名
    static class TBThreadFactory implements ThreadFactory{

        public TBThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            int index = integer.getAndIncrement();
            Thread thread = new Thread(r, "Orange:"+index);
            //设置线程优先级
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
