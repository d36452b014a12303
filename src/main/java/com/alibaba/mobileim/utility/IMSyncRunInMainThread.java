package com.alibaba.mobileim.utility;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread and blocks the caller until the task has finished.
 */
public class IMSyncRunInMainThread {
	
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	public void syncRun(final Runnable runnable){
		if (runnable == null) {
			return;
		}
		// On the main thread the task runs inline, because posting and then waiting would block
		// the looper that has to run it.
		if (Thread.currentThread().equals(Looper.getMainLooper().getThread())){
			runnable.run();
		}else{
			// Each call waits on its own flag, so no other call's task can end its wait.
			final boolean[] finished = new boolean[1];
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					runnable.run();
					// The flag is set under the same lock before notify, so a waiter that has not
					// reached wait() yet still sees it.
					synchronized (IMSyncRunInMainThread.this) {
						finished[0] = true;
						IMSyncRunInMainThread.this.notifyAll();
					}
				}
			});
			boolean interrupted = false;
			synchronized (this) {
				// block the calling thread until the main thread has run the task
				while(!finished[0]){
					try {
						wait();
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
			}
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
