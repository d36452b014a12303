/*
 * Lifecycle states of jobs and flow actions; NONE marks an action a flow declined.
 */
package com.alibaba.wireless.init;

public enum InitStatus {

	NONE("NONE"), 
	UNSTART("UNSTART"), 
	INITING("INITING"), 
	INITED("INITED");

	private String status;

	private InitStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return status;
	}

}
