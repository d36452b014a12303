/*
 * Pairs an InitJob with one registration's name, key-job flag and start delay. execute defers to
 * InitJob.start, so calls after the job is done are ignored.
 */
package com.alibaba.wireless.init;

public class WrappedInitJob {

	protected String name;
	protected InitJob job;
	protected boolean isKeyJob;
	protected long delay;

	public String getName() {
		return name;
	}

	public boolean isKeyJob() {
		return isKeyJob;
	}

	public long getDelay() {
		return delay;
	}

	public WrappedInitJob(String name, InitJob job, boolean isKeyJob, long delay) {
		this.name = name;
		this.job = job;
		this.isKeyJob = isKeyJob;
		this.delay = delay;
	}

	public void execute(String action) {
		job.start(action);
	}
}
