/*
 * Runs a multi-level initialization flow once per action string. Jobs are grouped by level into
 * JobList objects held in a TreeMap. execute walks the levels in ascending order on one pool
 * thread, and each level finishes or times out before the next starts. The caller waits at most
 * timeout ms. statusMap records for each action whether the flow is running, done or declined.
 */
package com.alibaba.wireless.init;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 初始化任务管理类
 * 
 * 每一个InitFlow，相同Action的流程只能执行一次，多次执行，后续请求会被忽略
 * 
 */
public class InitFlow extends InitJob {

	/**
	 * Bounds only the caller's wait for all levels. With the 5000 ms default, two levels that each
	 * take their full 3000 ms level timeout make execute return after 5000 ms while the second
	 * level is still running.
	 */
	protected int timeout = IConstants.DEFAULT_TIMEOUT;

	/**
	 * Written only inside the synchronized execute; a missing key reads as UNSTART through
	 * getStatus.
	 */
	protected Map<String, InitStatus> statusMap;

	/**
	 * Kept sorted by level, so levels 2, 0 and 1 added in that order still run as 0, 1, 2.
	 */
	protected Map<Integer, JobList> jobListMap;

	/**
	 * No name is passed to InitJob, so this flow is not registered with InitScheduler and keeps
	 * the default flow name.
	 */
	public InitFlow() {
		super();
		init();
	}

	public InitFlow(String name) {
		// The named InitJob constructor registers this flow with InitScheduler; init creates the
		// maps only afterwards.
		super(name);
		init();
	}

	protected void init() {
		statusMap = new HashMap<String, InitStatus>();
		jobListMap = new TreeMap<Integer, JobList>();
	}

	/**
	 * 
	 * 设置初始化管理类的名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * 设置流程超时时长
	 * 
	 * @param timeout
	 *            以毫秒为单位
	 * 
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 
	 * 获取flow的initStatus，用于判断是否已进行过初始化
	 * 
	 * @param action
	 * @return
	 */
	public InitStatus getStatus(String action) {
		InitStatus status = InitStatus.UNSTART;
		// A null, empty or never-executed action reads as UNSTART. An empty action is never looked
		// up, so it is never blocked from running again.
		if (!TextUtils.isEmpty(action)) {
			status = statusMap.get(action);
			if (status != null) {
				return status;
			}
		}
		return InitStatus.UNSTART;
	}

	/**
	 * @param level
	 *            任务的执行优先级，level为数字相同的任务，为同一级别，数字小的优先
	 * @param name
	 *            任务的名字，如果不设置默认采用"Job"加上执行类的toString()
	 * @param runnable
	 *            任务的执行者
	 * @param isKeyJob
	 *            是否为关键任务，如果为关键任务：它的完成将影响levle等级的任务的完成，需阻塞同等级别的任务完成；
	 *            否则异步去执行，不阻塞同等级任务的完成
	 * @param isBlock
	 *            暂未使用
	 * @param delay
	 *            延时执行的时间，单位ms；比如delay传5000，意味着在5秒后去执行
	 */
	public void addInitJob(int level, String name, InitJob runnable, boolean isKeyJob, boolean isBlock, long delay) {
		// A null job is silently ignored, and a blank name becomes "Job" followed by the job's
		// toString().
		if (runnable == null) {
			return;
		}
		if (TextUtils.isEmpty(name)) {
			name = IConstants.DEFAULT_JOB_NAME + runnable.toString();
		}
		// The level's JobList is created on first use; later jobs of that level are appended in
		// insertion order.
		JobList jobList = jobListMap.get(level);
		if (jobList == null) {
			jobList = new JobList(level);
			jobListMap.put(level, jobList);
		}
		// The wrapper carries per-registration settings. The same InitJob can be added at several
		// levels, yet InitJob.start still runs it only once.
		WrappedInitJob wrappedJob = new WrappedInitJob(name, runnable, isKeyJob, delay);
		jobList.addInitJob(wrappedJob);
	}

	/**
	 * 
	 * 添加初始化项，名称取job的名称，设置等级为1，阻塞
	 * 
	 * @param job
	 */
	public void addInitJob(InitJob job) {
		// Adds it as a level 1 key job with no delay, so it holds back its level until done.
		addInitJob(1, job.name, job, true, true, 0);
	}

	/**
	 * 
	 * 添加初始化项，名称取job的名称，可以设定执行等级
	 * 
	 * @param level
	 *            job的执行等级，数字相同的job，可并发执行，数字小的优先
	 * @param job
	 */
	public void addInitJob(int level, InitJob job) {
		addInitJob(level, job.name, job, true, true, 0);
	}

	/**
	 * 
	 * 添加初始化项，名称取job的名称，可以设定执行等级，是否为关键任务
	 * 
	 * @param level
	 * @param job
	 * @param isKeyJob
	 * @param isBlock
	 */
	public void addInitJob(int level, InitJob job, boolean isKeyJob, boolean isBlock) {
		addInitJob(level, job.name, job, isKeyJob, isBlock, 0);
	}

	/**
	 * 设置同一个优先级Job List的超时时长；如果不设置，默认为3秒
	 * 
	 * @param jobListPriority
	 *            JobList的优先级
	 * @param timeout
	 *            超时时长，以毫秒为单位
	 * 
	 */
	public void setJobListTimeout(int jobListPriority, int timeout) {
		// Only levels that already hold a job are affected. Call this after adding that level's
		// jobs, or the setting is dropped.
		JobList jobList = jobListMap.get(jobListPriority);
		if (jobList != null) {
			jobList.setTimeout(timeout);
		}
	}

	/**
	 * 
	 * 执行action对应的流程，每个action只执行一次
	 * 
	 */
	@Override
	public synchronized void execute(String action) {
		// Because the method is synchronized, a second call for the same action waits for the
		// first and then sees INITED.
		InitStatus currentStatus = getStatus(action);
		if (currentStatus != InitStatus.UNSTART) {
			if(Global.isDebug()){
				Log.d(IConstants.LOG_TAG, "Cannot execute init process for action: " + action
						+ ", current status: " + currentStatus.toString());	
			}
			return;
		}
		boolean canInit = canHandleAction(action);
		if (canInit) {
			// INITING is stored before running, so a re-entrant call on this thread for the same
			// action returns early.
			statusMap.put(action, InitStatus.INITING);
			executeFlow(action);
			// Set even when executeFlow stopped waiting on timeout, so INITED means the wait
			// ended, not that every job finished.
			statusMap.put(action, InitStatus.INITED);
		} else {
			// NONE differs from UNSTART, so a declined action is never offered again.
			statusMap.put(action, InitStatus.NONE);
		}
	}

	/**
	 * 
	 * 该初始化管理类是否可处理action的相关请求
	 * 
	 * @param action
	 * @return
	 */
	protected boolean canHandleAction(String action) {
		// Subclasses override this to decline actions; the default accepts every action.
		return true;
	}

	protected void executeFlow(final String action) {
		if(Global.isDebug()){
			Log.d(IConstants.LOG_TAG, "Start init flow: " + name);
		}
		final long startTime = System.currentTimeMillis();
		Callable<Boolean> initThread = new Callable<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				return startJobs();
			}

			// Each startWork returns only after its key jobs end or its level times out, which
			// keeps the levels in order.
			public Boolean startJobs() throws Exception {
				Iterator<Integer> keyIterator = jobListMap.keySet().iterator();
				while (keyIterator.hasNext()) {
					JobList jobList = jobListMap.get(keyIterator.next());
					if (jobList != null) {
						jobList.startWork(action);
					}
				}
				return true;
			}

		};
		// 开启init的线程，启动它所拥有的runnable队列
		Future<Boolean> initTask = AliThreadPool.runNow(initThread);
		try {
			// 等待init线程执行完成，或超时退出
			initTask.get(timeout, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			// Any exception from get lands here, including interruption or an exception thrown by
			// a level, and each is logged as a timeout even outside debug builds.
			Log.d(IConstants.LOG_TAG, "Warning: Timeout when executing flow: " + name + "!!!!!");
		}
		if(Global.isDebug()){
			Log.d(IConstants.LOG_TAG, "Finish init flow: " + name + ", time cost(ms): "
					+ (System.currentTimeMillis() - startTime));
		}
	}
}
