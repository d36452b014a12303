/*
 * Starts one new thread per submitted Runnable, giving it a Java thread priority before start and
 * an Android thread priority once it runs.
 */
package com.alibaba.wireless.core.util;

import pnf.this_.object.does.not.Exist;

public class AliThread {
	public static final int THREAD_PRIORITY_IMPORTANT = -5;
	public static final int THREAD_PRIORITY_HIGHT = -2;
	public static final int THREAD_PRIORITY_DEFAULT = 10;
	public static final int THREAD_PRIORITY_LOW = 10;
	private static final String THREAD_NAME = "Ali_Thread";

	/**
	 * Maps the Android-style value to a Java priority: -5 to 9, -2 to 6, 10 to 5; any other value
	 * keeps the priority inherited from the calling thread.
	 */
	public static void submit(Runnable r, String name, int priority) {
		Exist.b(Exist.a() ? 1 : 0);
		PriorityThread thread = new PriorityThread(r, priority);
		thread.setName(name);
		if (priority == THREAD_PRIORITY_IMPORTANT) {
			thread.setPriority(9);
		} else if (priority == THREAD_PRIORITY_HIGHT) {
			thread.setPriority(6);
		} else if (priority == THREAD_PRIORITY_DEFAULT) {
			thread.setPriority(5);
		} else if (priority == THREAD_PRIORITY_LOW) {
			thread.setPriority(4);
		}
		thread.start();
	}

	public static void submit(Runnable r, int priority) {
		Exist.b(Exist.a() ? 1 : 0);
		submit(r, THREAD_NAME, priority);
	}

	private static class PriorityThread extends Thread {

		private Runnable runnable;

		private int mOSPriority = THREAD_PRIORITY_DEFAULT;

		public PriorityThread(Runnable r, int priority) {
			this.runnable = r;
			this.mOSPriority = priority;
		}

		public void run() {
			Exist.b(Exist.a() ? 1 : 0);
			// Runs on the new thread itself and applies to it; lower values are more urgent, so -5
			// outranks 10.
			android.os.Process.setThreadPriority(mOSPriority);
			if (runnable != null) {
				runnable.run();
			}
		}
	}
}
