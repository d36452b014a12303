/*
 * Wraps a Runnable so it runs at most once and lets other threads block until it has finished.
 * Construction registers the wrapper with IniterManager by task name. checkInit either runs the
 * task on the caller's thread or waits for run's notifyAll.
 */
package com.alibaba.wireless.init;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

public class Initer implements Runnable{

	private static final String TAG = Initer.class.getSimpleName();
	
	public static final int HIGH = 1;
	public static final int NOR = 0;
	
	protected int level = NOR;
	
	/**
	 * 是否已初始化
	 */
	private volatile boolean isInit = false;
	private Runnable initTask = null;
	private String taskName;
	private volatile boolean isRunning = false;
	/**
	 * Guarded by the monitor, so only the first run call executes the task.
	 */
	private boolean started = false;

	public Initer(String taskName , int level ,Runnable initTask){
		this.taskName = taskName;
		this.initTask = initTask;
		IniterManager.registerIniter(this , level);
	}
	
	public Initer(String taskName , Runnable initTask){
		this.taskName = taskName;
		this.initTask = initTask;
		IniterManager.registerIniter(this);
	}
	
	public String getTaskName(){
		return taskName;
	}
	
	public boolean isRunning(){
		return isRunning;
	}
	
	public void setRunning(boolean isRunning){
		this.isRunning = isRunning;
	}
	
	public synchronized void checkInit(){
		
		// If no thread has started the task, it runs here on the caller's thread; run's
		// synchronized block re-enters the lock already held.
		if(!isRunning){
			run();
		}
		
		if(!isInit){
			try {
				if(Global.isDebug()){
					Log.d(TAG , taskName + " is be waited");
					// wait releases the monitor so the running thread can enter its finally block
					// and notify; release builds give up after 10 s.
					this.wait();
				}else{
					this.wait(10*1000);	
				}
			} catch (InterruptedException e) {
				/**
				 * 此处异常不进行后续处理
				 */
				Log.e(TAG , "run init task failed, taskName=" + taskName, e);
			}
		}
	}

	public void run() {
		
		if(Global.isDebug()){
			Log.d(TAG , taskName + "start");
		}
		
		synchronized (this) {
			if(started){
				return;
			}
			started = true;
		}
		
		try {
			isRunning= true;
			initTask.run();
		} catch (Exception e) {
			/**
			 * 此处异常不进行后续处理
			 */
			Log.e(TAG , "taskName=" + taskName , e);
		} finally{
			// The finally block wakes waiters even when the task throws.
			synchronized (this) {
				isInit = true;
				this.notifyAll();
			}
		}
		
		if(Global.isDebug()){
			Log.d(TAG , taskName + "end");
		}
	}

	
	public String key() {
		return taskName;
	}
}
