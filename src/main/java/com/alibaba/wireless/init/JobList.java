/*
 * Runs all jobs of one level for an action. Key jobs hold the caller until they end or the level
 * timeout passes. Other jobs go to a background pool and are not waited for. ParallelTask wraps
 * each job, applies its delay first, and counts down a shared latch when one is given.
 */
package com.alibaba.wireless.init;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JobList {

	protected int level;
	protected static final long DEFAULT_TIMEOUT = 3000L;
	/**
	 * Applies only when there is more than one key job; a single key job runs with no time limit.
	 */
	protected long timeout = DEFAULT_TIMEOUT;
	protected Vector<WrappedInitJob> jobList;

	public JobList(int priority) {
		jobList = new Vector<WrappedInitJob>();
		level = priority;
	}

	public void setTimeout(int milliseconds) {
		this.timeout = milliseconds;
	}

	public void addInitJob(WrappedInitJob job) {
		jobList.add(job);
	}

	public void startWork(String action) {
		if(Global.isDebug()){
			Log.d(IConstants.LOG_TAG, "Start job list: " + level);
		}
		long startTime = System.currentTimeMillis();
		Vector<WrappedInitJob> waitList = new Vector<WrappedInitJob>();
		Iterator<WrappedInitJob> iterator = jobList.iterator();
		while (iterator.hasNext()) {
			WrappedInitJob jobWrapper = iterator.next();
			//如果job阻塞init任务继续执行，则优先加入阻塞队列
			if (jobWrapper.isKeyJob()) {
				waitList.add(jobWrapper);
			} else {
				//否则直接放入后台线程池执行，不等待其完成
				ParallelTask task = new ParallelTask(jobWrapper, action);
				// Non-key jobs are submitted in list order but may still run after startWork
				// returns.
				AliThreadPool.runInBackground(task);
			}
		}
		// 判断阻塞job的个数，如果1个，直接阻塞执行，否则采用线程并发执行
		if (waitList.size() == 1) {//如果只有一个阻塞任务，直接在当前线程执行
			// Runs on the calling thread with no latch, so delay and run time block the level
			// fully. For example, a 2000 ms delay plus a 1500 ms job holds the level for 3.5 s.
			Runnable task = new ParallelTask(waitList.firstElement(), null, action);
			task.run();
		} else if (waitList.size() > 1) {//如果有超过一个阻塞任务，则采用多线程并发执行
			CountDownLatch counter = new CountDownLatch(waitList.size());
			Iterator<WrappedInitJob> waitIterator = waitList.iterator();
			while (waitIterator.hasNext()) {
				WrappedInitJob jobWrapper = waitIterator.next();
				ParallelTask task = new ParallelTask(jobWrapper, counter, action);
				AliThreadPool.runNow(task);
			}
			try {
				// The false result on timeout is ignored. With three key jobs, one taking 5 s, and
				// the 3000 ms default, startWork returns after about 3 s while that job keeps
				// running.
				counter.await(timeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Log.d(IConstants.LOG_TAG, "Warning: Timeout when executing job list: " + level + "!!!!!");
			}

		}
		if(Global.isDebug()){
			Log.d(IConstants.LOG_TAG, "Finish job list: " + level + ", time cost(ms): "
					+ (System.currentTimeMillis() - startTime));
		}
	}

	private class ParallelTask implements Runnable {

		private WrappedInitJob job;
		private CountDownLatch counter;
		private String action;

		// 这个方法为无counter，不阻塞线程的task
		public ParallelTask(WrappedInitJob job, String action) {
			this.job = job;
			this.action = action;
		}

		// 这个方法为有counter，将阻塞线程的task
		public ParallelTask(WrappedInitJob job, CountDownLatch counter,
				String action) {
			this.job = job;
			this.counter = counter;
			this.action = action;
		}

		public void run() {

			// The delay is slept inside the task, so for latched jobs it counts toward the level
			// timeout.
			long delay = job.getDelay();
			if (delay > 0L) {//如果延时执行，则先睡眠
				if(Global.isDebug()){
					Log.d(IConstants.LOG_TAG, "Job list " + level + ", job :" + job.getName() + " sleep " + delay
							+ "ms before executing.");
				}
				try {
					// An interrupt cuts the sleep short, and the job runs at once.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					//这里捕获InterruptedException，不做任何处理
				}
			}
			long startTime = System.currentTimeMillis();
			if(Global.isDebug()){
				Log.d(IConstants.LOG_TAG, "---Job list " + level + ", start " + (counter != null ? "blocking" : "")
						+ " job :" + job.getName());
			}
			//执行job, 正常的初始化任务
			job.execute(action);

			// counter is null for background jobs and for a single key job.
			if (counter != null) {
				counter.countDown();
			}
			if(Global.isDebug()){
				Log.d(IConstants.LOG_TAG, "Job list " + level + ", finish " + (counter != null ? "blocking" : "")
						+ " job :" + job.getName() + ", time cost(ms): "
						+ (System.currentTimeMillis() - startTime));
			}
		}

	}

}
