/*
 * Singleton that relays log calls to one listener; pushLog does nothing until setListener supplies
 * a non-null listener, and later calls replace it.
 */
package com.alibaba.tcms;

public class LogMonitorManager {
	private LogMonitorListener mListener;
	
	private static LogMonitorManager instance = new LogMonitorManager();
	
	public static LogMonitorManager getInstance(){
		return instance;
	}
	
	public void setListener(LogMonitorListener listener){
		this.mListener = listener;
	}
	
	public void pushLog(int leavel,String tag,String msg){
		if(mListener != null)mListener.log(leavel, tag, msg);
	}
}
