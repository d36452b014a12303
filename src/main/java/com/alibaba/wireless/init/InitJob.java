/*
 * Base class for one initialization step that runs execute at most once over its lifetime,
 * whatever the action. start may post the work through Handler_ when inMainThread is set. onStart
 * performs the guarded run under the object lock.
 */
package com.alibaba.wireless.init;

import android.os.Looper;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;

public abstract class InitJob {

	protected String name = IConstants.DEFAULT_FLOW_NAME;
	/**
	 * Volatile so the unlocked check in start sees INITED written by another thread.
	 */
	protected volatile InitStatus status = InitStatus.UNSTART;

	/**
	 * 为true时，如果当前不在主线程，则转到主线程执行
	 */
	protected boolean inMainThread = false;

	public InitJob() {
		super();
	}

	public InitJob(String name) {
		this.name = name;
		// Only the named constructors register with InitScheduler, and they do so before any
		// subclass constructor body runs.
		InitScheduler.getInstance().registerInitJob(this);
	}

	public InitJob(String name, boolean isInMainThread) {
		this(name);
		this.inMainThread = isInMainThread;
	}

	public void start(final String action) {
		if (status == InitStatus.INITED) {
			// 如果任务已执行完毕，则立即返回
			return;
		}
		// When the work is posted, start returns before the job runs.
		if (inMainThread && Thread.currentThread() != Looper
				.getMainLooper().getThread()) {
			// 如果配置是在主线程执行，且当前不在主线程，则转到主线程执行；
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					onStart(action);
				}
			});
		} else {
			onStart(action);
		}
	}

	private void onStart(String action) {
		synchronized (this) {
			// Rechecked under the lock so that concurrent starts run execute once.
			if (status == InitStatus.INITED) {
				// 如果任务已执行完毕，则立即返回
				return;
			}
			onPreExecute();
			status = InitStatus.INITING;
			try {
				execute(action);
			} catch (Exception e) {
				Log.e(IConstants.LOG_TAG, "initJob:" + name + "fail exception:"
						+ e);
			}
			// Reached even after execute throws an Exception, so a failed job counts as done and
			// is never retried.
			status = InitStatus.INITED;
			onPostExecute();
		}
	}

	public abstract void execute(String action);

	public InitStatus getInitStatus() {
		return status;
	};

	protected void onPreExecute() {
	}

	protected void onPostExecute() {
	}
}
