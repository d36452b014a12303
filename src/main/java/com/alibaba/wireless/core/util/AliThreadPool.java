/*
 * Runs tasks on two ThreadPoolExecutors owned by a process-wide instance: runNow sends work to a
 * high-priority pool and runInBackground to a main pool whose threads run at background priority.
 * Runnables are wrapped so their exceptions are logged, while Callables are submitted and return a
 * Future. A full pool hands the task to AbortPolicy, which pauses the caller, may retry the queue
 * for the high pool, and otherwise drops the task. destory shuts both pools down and makes later
 * submissions fail until resume builds fresh ones.
 */
package com.alibaba.wireless.core.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import pnf.this_.object.does.not.Exist;

/**
 * 线程池类. 可重复调用init，重复init必须有destroy对应.
 * 
 */
public class AliThreadPool {

	private static final String TAG = "AliThreadPool";
	/**
	 * Read by submitting threads while destory nulls them and resume replaces them; addTask checks
	 * for null before use.
	 */
	private volatile ThreadPoolExecutor highPriorityThreadpool;
	private volatile ThreadPoolExecutor mainThreadpool;
	/**
	 * False after destory; addTask then logs and returns without queuing, giving a null Future for
	 * Callables.
	 */
	private volatile boolean running;
	private static final int HIGH_CORE_POOL_SIZE = 5;
	private static final int MAIN_CORE_POOL_SIZE = 5;
	private static final int HIGH_MAXPOOLSIZE = 30;
	private static final int MAIN_MAX_POOL_SIZE = 58;

	/**
	 * Main-pool threads get the lowest Java priority and are numbered from 1 by an atomic counter.
	 */
	private static final ThreadFactory mainPriorityThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Exist.b(Exist.a() ? 1 : 0);
			Thread threat = new LowPriorityThread(r, "LowPriorityAsyncTask #" + mCount.getAndIncrement());
			threat.setPriority(Thread.MIN_PRIORITY);
			return threat;
		}
	};

	/**
	 * High-pool threads keep the Java priority and daemon status inherited from whichever thread
	 * causes their creation.
	 */
	private static final ThreadFactory hightPriorityThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Exist.b(Exist.a() ? 1 : 0);
			return new Thread(r, "HighPriorityAsyncTask #" + mCount.getAndIncrement());
		}
	};

	private static class LowPriorityThread extends Thread {

		private LowPriorityThread(Runnable r, String name) {
			super(r, name);
		}

		@Override
		public void run() {
			Exist.b(Exist.a() ? 1 : 0);
			// Set on the worker thread itself before it starts taking tasks, so every main-pool
			// task runs at Android background priority.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			super.run();
		}

	}

	/**
	 * Instance fields, assigned before the constructor body calls init. Because ThreadPoolExecutor
	 * grows past its core size only when the queue is full, the main pool runs 5 tasks, queues the
	 * next 10, then adds threads up to 58; with 58 running and 10 queued the 69th task is
	 * rejected. The high pool holds 30 running plus 1 queued.
	 */
	private int MAIN_QUEUE_POOL_SIZE = 10;
	private int HIGHT_PRIORITY_QUEUE_POOL_SIZE = 1;

	public static AliThreadPool instance() {
		Exist.b(Exist.a() ? 1 : 0);
		return instance;
	}

	private AliThreadPool() {
		init(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
	}

	private AliThreadPool(int mainCoreSize, int mainMaxSize, int highCoreSize, int highMaxSize) {
		init(mainCoreSize, mainMaxSize, highCoreSize, highMaxSize);
	}

	private void init(int mainCoreSize, int mainMaxSize, int highCoreSize, int highMaxSize) {
		// Threads above the core size exit after 20 idle seconds; only the high pool's AbortPolicy
		// retries.
		mainThreadpool = new ThreadPoolExecutor(mainCoreSize, mainMaxSize, 20, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(MAIN_QUEUE_POOL_SIZE), mainPriorityThreadFactory,
				new AbortPolicy(false));
		highPriorityThreadpool = new ThreadPoolExecutor(highCoreSize, highMaxSize, 20, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(HIGHT_PRIORITY_QUEUE_POOL_SIZE), hightPriorityThreadFactory,
				new AbortPolicy(true));
		running = true;
		if (Global.isDebug()) {
			Log.d(TAG, "create instance:" + toString());
		}
	}

	/**
	 * runNow variants go to the high-priority pool and runInBackground variants to the main pool;
	 * the Callable forms return null when the pool is stopped or the task is null.
	 */
	public static void runNow(Runnable task) {
		Exist.b(Exist.a() ? 1 : 0);
		instance().runTaskNow(task);
	}

	public static <T> Future<T> runNow(Callable<T> task) {
		Exist.b(Exist.a() ? 1 : 0);
		return instance().runTaskNow(task);
	}

	public static void runInBackground(Runnable task) {
		Exist.b(Exist.a() ? 1 : 0);
		instance().runTaskInBackground(task);
	}

	public static <T> Future<T> runInBackground(Callable<T> task) {
		Exist.b(Exist.a() ? 1 : 0);
		return instance().runTaskInBackground(task);
	}

	public void runTaskNow(Runnable task) {
		Exist.b(Exist.a() ? 1 : 0);
		addTask(task, true);
	}

	public <T> Future<T> runTaskNow(Callable<T> task) {
		Exist.b(Exist.a() ? 1 : 0);
		return addTask(task, true);
	}

	public void runTaskInBackground(Runnable task) {
		Exist.b(Exist.a() ? 1 : 0);
		addTask(task, false);
	}

	/**
	 * Built during class initialization; the constructor needs the two static thread factories, so
	 * this declaration must stay below them.
	 */
	private static AliThreadPool instance = new AliThreadPool();

	/**
	 * Runs on the submitting thread whenever a pool refuses a task, including after shutdown.
	 */
	private static class AbortPolicy implements RejectedExecutionHandler {

		private boolean retry = true;

		public AbortPolicy(boolean retry) {
			this.retry = retry;
		}

		@Override
		public void rejectedExecution(final Runnable r, final ThreadPoolExecutor e) {
			Exist.b(Exist.a() ? 1 : 0);
			try {
				// The submitting thread pauses 100 ms, giving workers time to drain the queue
				// before any retry; an interrupt during the sleep is swallowed and its status
				// cleared.
				Thread.sleep(100);
			} catch (Exception e1) {

			}
			// Only the high pool retries, with one non-blocking offer; on success the task waits
			// in the queue like any other.
			if (retry && !e.isShutdown() && e.getQueue().offer(r)) {
				return;
			}
			// Tasks from submit are FutureTask instances, so cancelling makes their Future report
			// cancellation; a wrapped Runnable from execute is dropped with no signal, logged only
			// in debug mode.
			if (r instanceof Future) {
				((Future<?>) r).cancel(false);
			}
			if (Global.isDebug()) {
				Log.e(TAG, "Task " + r.toString() + " rejected from " + e.toString());
			}
		}

	}

	public <T> Future<T> runTaskInBackground(Callable<T> task) {
		Exist.b(Exist.a() ? 1 : 0);
		return addTask(task, false);
	}

	/**
	 * A null task, or a pool field found null, does nothing.
	 */
	private void addTask(Runnable task, boolean hight) {
		Exist.b(Exist.a() ? 1 : 0);
		if (!running) {
			Log.e(TAG, "addTask failed! thread pool running is false!");
			return;
		}
		if (Global.isDebug()) {
			Log.d(TAG, "addTask! an " + (hight ? "high" : "low") + " priority task enter!");
		}

		// Reads the volatile field once, so the null check and the execute use the same pool.
		ThreadPoolExecutor pool = hight ? highPriorityThreadpool : mainThreadpool;
		if (task != null && pool != null) {
			excuteTask(pool, task, hight);
		}
	}

	private <T> Future<T> addTask(Callable<T> task, boolean hight) {
		Exist.b(Exist.a() ? 1 : 0);
		if (!running) {
			Log.e(TAG, "addTask failed! thread pool running is false!");
			return null;
		}
		if (Global.isDebug()) {
			Log.d(TAG, "addTask! an " + (hight ? "high" : "low") + " priority task enter!");
		}
		ThreadPoolExecutor pool = hight ? highPriorityThreadpool : mainThreadpool;
		// null comes back when stopped, when the task is null or when the pool field is null.
		return task == null || pool == null ? null : submitTask(pool, task, hight);
	}

	/**
	 * Builds brand-new executors with the default sizes and sets running again, so tasks are
	 * accepted after destory.
	 */
	public void resume() {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug()) {
			Log.d(TAG, "resume!");
		}
		init(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
	}

	/**
	 * running is cleared first so new submissions stop before the pools go; shutdownNow interrupts
	 * busy workers and discards queued tasks.
	 */
	public void destory() {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug()) {
			Log.d(TAG, "destroy!");
		}
		running = false;

		highPriorityThreadpool.shutdownNow();
		mainThreadpool.shutdownNow();

		highPriorityThreadpool = null;
		mainThreadpool = null;
	}

	/**
	 * Debug-only counter: excuteTask and submitTask advance it only when Global.isDebug() is true,
	 * so outside debug mode TaskWrap ids do not change.
	 */
	private static final AtomicInteger taskCount = new AtomicInteger(0);

	private static class TaskWrap implements Runnable {
		private Runnable realTask;
		private int taskId;

		private TaskWrap(Runnable realTask) {
			// Reads the counter rather than incrementing it; excuteTask has already incremented it
			// in debug mode, so the first task logs as task1.
			taskId = taskCount.get();
			this.realTask = realTask;
		}

		@Override
		public void run() {
			Exist.b(Exist.a() ? 1 : 0);
			if (Global.isDebug()) {
				Log.d("TaskWrap", "run start!id=task" + taskId);
			}
			// Exceptions are logged so the worker thread survives and keeps running later tasks;
			// Errors are not caught.
			try {
				realTask.run();
			} catch (Exception e) {
				Log.e(TAG, "TaskWrap.run! throw exception!", e);
			}
			if (Global.isDebug()) {
				Log.d("TaskWrap", "run finish!id=task" + taskId);
			}
		}
	}

	private void excuteTask(ThreadPoolExecutor threadPool, Runnable task, boolean hight) {
		Exist.b(Exist.a() ? 1 : 0);
		if(Global.isDebug())
			taskCount.incrementAndGet();
		// When the high pool's active count equals its core size, an empty task is pushed through
		// execute and then removed. If the queue has room it is queued and taken straight out; if
		// the queue is full, execute starts an extra worker with it, and that worker then serves
		// queued tasks; at the maximum size it goes through AbortPolicy, with its 100 ms pause.
		// getActiveCount is only an estimate.
		if (threadPool.getActiveCount() == threadPool.getCorePoolSize() && hight) {
			EmptyTask emptyTask = new EmptyTask();
			threadPool.execute(emptyTask);
			threadPool.remove(emptyTask);
		}
		// Wrapped in TaskWrap so a thrown exception is logged instead of ending the worker.
		threadPool.execute(new TaskWrap(task));
		if (Global.isDebug()) {
			Log.d(TAG, "executeTask! an " + (hight ? "high" : "low") + " priority task running!");
		}
	}

	class EmptyTask implements Runnable {
		@Override
		public void run() {
			Exist.b(Exist.a() ? 1 : 0);
		}
	}

	/**
	 * Same empty-task step as excuteTask, but the Callable is not wrapped; its exception is kept
	 * in the returned Future and rethrown by get as ExecutionException.
	 */
	private <T> Future<T> submitTask(ThreadPoolExecutor threadPool, Callable<T> task, boolean hight) {
		Exist.b(Exist.a() ? 1 : 0);
		if(Global.isDebug())
			taskCount.incrementAndGet();
		if (threadPool.getActiveCount() == threadPool.getCorePoolSize() && hight) {
			EmptyTask emptyTask = new EmptyTask();
			threadPool.execute(emptyTask);
			threadPool.remove(emptyTask);
		}
		if (Global.isDebug()) {
			Log.d(TAG, "executeTask! an " + (hight ? "high" : "low") + " priority task running!");
		}
		// submit wraps the Callable in a FutureTask, which AbortPolicy cancels if the pool rejects
		// it.
		return threadPool.submit(task);
	}
}
