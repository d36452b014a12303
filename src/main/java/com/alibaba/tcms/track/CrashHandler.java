/*
 * Handles uncaught exceptions for the whole process once init runs while enabled, keeping whatever
 * handler was installed before. On a crash it prints the stack trace into a string and queues it
 * through LogTrack as a low event (type 2). It then passes the crash to the previous handler or,
 * when there was none, kills the current process.
 */
package com.alibaba.tcms.track;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
	private static CrashHandler instance = new CrashHandler();
	private boolean mEnable = true;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}

	public boolean isEnable()
	{
		return mEnable;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = null;
		try {
			sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			String crashString = sw.toString();
			// The page field becomes "EVENT_CRASH", eventId becomes "1", and the full trace is the
			// record's crash field.
			LogTrack.getInstance().commitLowEvent("EVENT_CRASH", 1, crashString);
		} catch (Exception e) {
			Log.e("crashHandler", String.valueOf(e.getMessage()), e);
		} finally {
			try {
				sw.close();
			} catch (IOException ee) {

			}
		}

		if (mDefaultCrashHandler != null) {
			mDefaultCrashHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void init() {
		// setEnable only matters before init; turning it off afterwards leaves this handler
		// installed.
		if (mEnable) {
			mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}
}
