/*
 * Runs background Runnables either on a shared pool of at most four threads with an unbounded
 * queue or, when asked, on a new daemon thread started at once. One counter numbers the threads of
 * both kinds, so every thread this class makes gets a distinct name.
 */
package com.alibaba.wxlib.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background pool for the SDK's fire-and-forget work. doAsyncRun(r, true) runs r on a thread of
 * its own at once (work that must not wait behind the queue).
 */
public class WXThreadPoolMgr {
    private static final WXThreadPoolMgr sInstance = new WXThreadPoolMgr();

    private final ExecutorService executor;
    /**
     * Shared by the pool's factory and the immediate threads, and starting at 1, so the first
     * thread made is named "...-1".
     */
    private final AtomicInteger count = new AtomicInteger(1);

    private WXThreadPoolMgr() {
        // Core and maximum are both 4 and the LinkedBlockingQueue has no bound, so the pool never
        // grows past four threads and extra tasks wait in the queue.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "WXThreadPool-" + count.getAndIncrement());
                        // Daemon threads don't keep the process alive on their own.
                        t.setDaemon(true);
                        return t;
                    }
                });
        // Lets even the four core threads end after 30 s idle, so an idle pool holds no threads;
        // new ones are made when work arrives.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static WXThreadPoolMgr getInstance() {
        return sInstance;
    }

    public void doAsyncRun(Runnable r) {
        doAsyncRun(r, false);
    }

    public void doAsyncRun(Runnable r, boolean immediately) {
        // A null task is dropped here, where executor.execute would throw NullPointerException.
        if (r == null) {
            return;
        }
        if (immediately) {
            // Skips the pool and its queue entirely; nothing limits how many of these threads run
            // at once.
            Thread t = new Thread(r, "WXThreadPool-now-" + count.getAndIncrement());
            t.setDaemon(true);
            t.start();
        } else {
            executor.execute(r);
        }
    }
}
