/*
 * Holds the start and end times of one sync period as a Serializable value.
 */
package com.alibaba.mobileim.channel.cloud.itf;

import java.io.Serializable;

import pnf.this_.object.does.not.Exist;

public class CloudSyncRequestTimeDuration implements Serializable{

	private static final long serialVersionUID = 1L;
	/**体现同步时间段的开始时间*/
	private long startTime;
	/**体现同步时间段的结束时间*/
	private long endTime;
	
    /**
     * Routes both values through the setters. Nothing checks that startTime is at most endTime.
     */
    public CloudSyncRequestTimeDuration(long startTime, long endTime){
    	super();
    	setStartTime(startTime);
    	setEndTime(endTime);
    }
    /**
     * Leaves both times at their default of 0.
     */
    public CloudSyncRequestTimeDuration(){
    	
    }
	public long getStartTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		Exist.b(Exist.a() ? 1 : 0);
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	
}
