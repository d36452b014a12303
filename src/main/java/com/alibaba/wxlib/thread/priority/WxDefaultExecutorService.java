/*
 * Lazily creates and holds a three-thread scheduled pool for local work and a fixed four-thread
 * pool for HTTP work, both made of named daemon threads. getInstance and destory both synchronise
 * on the class, so once destory clears the singleton, the next getInstance builds fresh pools.
 * Anyone still holding the old instance keeps references to its shut-down executors.
 */
package com.alibaba.wxlib.thread.priority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's two thread pools: one for local work (prioritised by the submitter) and one for HTTP
 * requests. destory() shuts both down; the next getInstance() makes new ones.
 */
public class WxDefaultExecutorService implements WxExecutorService {
    private static WxDefaultExecutorService sInstance;

    private final ScheduledExecutorService priorityExecutor;
    private final ExecutorService httpExecutor;

    private WxDefaultExecutorService() {
        // Threads are named "wx-local-1", "wx-local-2", … and likewise "wx-http-N".
        priorityExecutor = Executors.newScheduledThreadPool(3, new NamedFactory("wx-local"));
        httpExecutor = Executors.newFixedThreadPool(4, new NamedFactory("wx-http"));
    }

    public static synchronized WxDefaultExecutorService getInstance() {
        if (sInstance == null) {
            sInstance = new WxDefaultExecutorService();
        }
        return sInstance;
    }

    @Override
    public ScheduledExecutorService getPriorityExecutorService() {
        return priorityExecutor;
    }

    @Override
    public ExecutorService getHttpExecutorService() {
        return httpExecutor;
    }

    @Override
    public void destory() {
        synchronized (WxDefaultExecutorService.class) {
            // The singleton is cleared only if this is still the current instance, so destory() on
            // a stale instance can't drop a newer one.
            if (sInstance == this) {
                sInstance = null;
            }
        }
        // Runs outside the lock; shutdown() lets already queued tasks finish, while later
        // submissions are rejected with RejectedExecutionException.
        priorityExecutor.shutdown();
        httpExecutor.shutdown();
    }

    static class NamedFactory implements ThreadFactory {
        private final String name;
        /**
         * Each factory has its own counter, so local and HTTP threads are numbered independently.
         */
        private final AtomicInteger count = new AtomicInteger(1);

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, name + "-" + count.getAndIncrement());
            t.setDaemon(true);
            return t;
        }
    }
}
