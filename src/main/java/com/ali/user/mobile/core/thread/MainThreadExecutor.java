/*
 * Runs Runnables on the UI thread by posting them to a Handler bound to the main Looper.
 */
package com.ali.user.mobile.core.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 将Runnable执行在UI线程
 * 
 */
public class MainThreadExecutor {
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 将Runnable执行在UI线程
	 * 
	 * @param r
	 */
	public static void execute(Runnable r) {
		mHandler.post(r);
	}
}
