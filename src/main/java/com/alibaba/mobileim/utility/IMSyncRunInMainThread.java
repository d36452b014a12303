package com.alibaba.mobileim.utility;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread and blocks the caller until the task has finished.
 */
public class IMSyncRunInMainThread {
	
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mExecuteFinished;
	
	public void syncRun(final Runnable runnable){
		if (runnable == null) {
			return;
		}
		// On the main thread the task runs inline, because posting and then waiting would block
		// the looper that has to run it.
		if (Thread.currentThread().equals(Looper.getMainLooper().getThread())){
			runnable.run();
		}else{
			synchronized (this) {
				// Reset before posting, so the wait below cannot end on an earlier call's flag.
				mExecuteFinished = false;
			}
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					runnable.run();
					// The flag is set under the same lock before notify, so a waiter that has not
					// reached wait() yet still sees it.
					synchronized (IMSyncRunInMainThread.this) {
						mExecuteFinished = true;
						IMSyncRunInMainThread.this.notify();
					}
				}
			});
			try {
				synchronized (this) {
					// block the calling thread until the main thread has run the task
					while(!mExecuteFinished){
						wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
