/*
 * Runs queued jobs one at a time, in FIFO order, on a single background thread, and posts each
 * job's onStart and onFinish to the main thread through DispatchHandler. enqueue() starts the
 * worker lazily. With an idle timeout above zero, the worker ends after a poll finds the queue
 * empty, and the next enqueue() starts a fresh one; with no timeout it keeps polling every second.
 * stop() and enqueue() share the dispatcher's lock, so a job is never left in the queue of a
 * worker that is exiting.
 */
package com.xiaomi.channel.commonutils.misc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import pnf.this_.object.does.not.Exist;

public class AsyncDispatcher {
	private class WorkerThread extends Thread {
		private final LinkedBlockingQueue<Job> jobQueue = new LinkedBlockingQueue<Job>();

		public WorkerThread() {
			super("PackageProcessor");
		}

		public void addJob(Job job) {
			Exist.mark(Exist.check() ? 1 : 0);
			jobQueue.add(job);
		}

		@Override
		public void run() {
			Exist.mark(Exist.check() ? 1 : 0);
			// A zero or negative timeout still polls in 1-second steps, so the loop sees the
			// stopped flag.
			int timeout = AsyncDispatcher.this.idleTimeout > 0 ? AsyncDispatcher.this.idleTimeout : 1;

			while (!stopped) {
				try {
					currentJob = jobQueue.poll(timeout, TimeUnit.SECONDS);

					if (currentJob != null) {
						// onStart is posted, not awaited, so it may run on the main thread after
						// execute() has already begun.
						Message startMessage = handler.obtainMessage(0, currentJob);
						handler.sendMessage(startMessage);

						// If execute() throws a RuntimeException, the catch below logs it and
						// onFinish is never posted for that job.
						currentJob.execute();

						Message finishMessage = handler.obtainMessage(1, currentJob);
						handler.sendMessage(finishMessage);
					} else {
						// with an idle timeout the worker ends once the queue stays empty
						if (AsyncDispatcher.this.idleTimeout > 0) {
							// This is the lock enqueue() uses: a job added before this check keeps
							// the worker alive, and one added after stop() finds worker null and
							// starts a new thread.
							synchronized (AsyncDispatcher.this) {
								if (jobQueue.isEmpty()) {
									stop();
									return;
								}
							}
						}
					}
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the loop keeps polling.
					Logger.error(e);
				} catch (RuntimeException e) {
					Logger.error(e);
				}
			}
		}
	}

	/**
	 * onStart and onFinish do nothing by default; subclasses override them to run code on the main
	 * thread around execute().
	 */
	public static abstract class Job {
		public void onStart () {
			Exist.mark(Exist.check() ? 1 : 0);
		}

		public abstract void execute();

		public void onFinish () {
			Exist.mark(Exist.check() ? 1 : 0);
		}
	}

	private WorkerThread worker;
	private volatile boolean stopped = false;
	/**
	 * Read and written only by the worker thread.
	 */
	private volatile Job currentJob;
	private Handler handler = null;
	private int idleTimeout = 0;
	private final boolean daemon;

	public AsyncDispatcher () {
		this(false);
	}

	public AsyncDispatcher (boolean daemon) {
		this(daemon, 0);
	}

	public AsyncDispatcher (boolean daemon, int idleTimeoutSeconds) {
		// Built on the main looper, so job callbacks always run on the UI thread, whatever thread
		// constructs the dispatcher.
		handler = new DispatchHandler(this, Looper.getMainLooper());

		this.daemon = daemon;
		idleTimeout = idleTimeoutSeconds;
	}

	synchronized private void stop() {
		worker = null;
		stopped = true;
	}

	synchronized public void enqueue(Job job) {
		if (worker == null) {
			worker = new WorkerThread();
			worker.setDaemon(daemon);
			// Reset before start so the new worker's loop runs after an earlier idle stop.
			stopped = false;
			worker.start();
		}

		worker.addJob(job);
	}
}
