/*
 * Holds one process-wide receiver, which setTaskReceiver replaces. Until one is set, beginTask
 * does nothing and getCustomData returns null.
 */
package com.alibaba.mobileim.utility;

public class TaskReceiverMgr {
	
	private static TaskReceiverMgr s_Instance = new TaskReceiverMgr();
	
	private ITaskReceiver mReceiver;
	
	public static TaskReceiverMgr getInstance(){
		return s_Instance;
	}
	public void beginTask(int taskId, Object param, Runnable run){
		if (mReceiver != null) {
			mReceiver.onTaskBegin(taskId, param, run);
		}
	}
	public void setTaskReceiver(ITaskReceiver receiver){
		mReceiver = receiver;
	}
	
	public Object getCustomData(int dataID, Object... param){
		if (mReceiver != null) {
			return mReceiver.getCustomData(dataID, param);
		}
		return null;
	}
}
