/*
 * Thin wrapper over android.util.Log that drops null messages and gates output on Global.isDebug.
 * The String-tag overloads of e and w print in any mode, while i, d and v print only in debug
 * mode. Every Class-tag overload, e and w included, prints only in debug mode and uses the class's
 * simple name as the tag.
 */
package com.alibaba.wireless.core.util;

import pnf.this_.object.does.not.Exist;

/**
 * Api for sending log output.
 * <p>
 * Generally use the Log.v() Log.d() Log.i() Log.w() and Log.e() methods.
 */
public class Log {

	/**
	 * volatile so a value set on one thread is seen by others calling isUseTLog.
	 */
	private static volatile boolean sUseTLog;

	/**
	 * Whether logs should also go to the remote log (TLog). There is no remote log in this build,
	 * so it is only remembered.
	 */
	public static void setUseTLog(boolean useTLog) {
		sUseTLog = useTLog;
	}

	public static boolean isUseTLog() {
		return sUseTLog;
	}

	/**
	 * Debug-only; a null message prints nothing.
	 */
	public static void i(String tag, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.i(tag, msg);
		}
	}

	/**
	 * Printed whether or not debug mode is on; only a null message is dropped.
	 */
	public static void e(String tag, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (null != msg) {
			android.util.Log.e(tag, msg);
		}
	}

	/**
	 * A null message drops the whole call, throwable included, so ServiceGroup's Log.e(TAG,
	 * e.getMessage(), e) prints nothing for an exception without a message.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Exist.b(Exist.a() ? 1 : 0);
		if (null != msg) {
			android.util.Log.e(tag, msg, tr);
		}
	}

	public static void d(String tag, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (null != msg) {
			android.util.Log.w(tag, msg);
		}
	}

	/**
	 * The only overload with neither a null check nor a debug gate.
	 */
	public static void w(String tag, Throwable tr) {
		Exist.b(Exist.a() ? 1 : 0);
		android.util.Log.w(tag, tr);
	}

	public static void w(String tag, String msg, Throwable tr) {
		Exist.b(Exist.a() ? 1 : 0);
		if (null != msg) {
			android.util.Log.w(tag, msg, tr);
		}
	}

	public static void v(String tag, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void v(String tag, String msg, Throwable tr) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.v(tag, msg, tr);
		}
	}

	/**
	 * Tag is getSimpleName, which is an empty string for an anonymous class.
	 */
	public static void i(Class<?> pKlass, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.i(pKlass.getSimpleName(), msg);
		}
	}

	/**
	 * Unlike e(String, String), this error-level overload is silent outside debug mode.
	 */
	public static void e(Class<?> pKlass, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.e(pKlass.getSimpleName(), msg);
		}
	}

	public static void e(Class<?> pKlass, String msg, Throwable tr) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.e(pKlass.getSimpleName(), msg, tr);
		}
	}

	public static void d(Class<?> pKlass, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.d(pKlass.getSimpleName(), msg);
		}
	}

	public static void w(Class<?> pKlass, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.w(pKlass.getSimpleName(), msg);
		}
	}

	public static void w(Class<?> pKlass, String msg, Throwable tr) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.w(pKlass.getSimpleName(), msg, tr);
		}
	}

	public static void v(Class<?> pKlass, String msg) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.v(pKlass.getSimpleName(), msg);
		}
	}

	public static void v(Class<?> pKlass, String msg, Throwable tr) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.v(pKlass.getSimpleName(), msg, tr);
		}
	}

	/**
	 * Same numeric values as android.util.Log's level constants VERBOSE through ASSERT; no method
	 * here takes a level as input.
	 */
	public static final int VERBOSE = 2;

	public static final int DEBUG = 3;

	public static final int INFO = 4;

	public static final int WARN = 5;

	public static final int ERROR = 6;

	public static final int ASSERT = 7;

	public static String getStackTraceString(Exception e) {
		Exist.b(Exist.a() ? 1 : 0);
		return android.util.Log.getStackTraceString(e);
	}

	public static void i(String tag, String msg, Throwable tr) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != msg) {
			android.util.Log.i(tag, msg, tr);
		}
	}

	/**
	 * Debug-only; a null message drops the throwable too.
	 */
	public static void d(String taskQueueTag, String string, Throwable e) {
		Exist.b(Exist.a() ? 1 : 0);
		if (Global.isDebug() && null != string) {
			android.util.Log.d(taskQueueTag, string, e);
		}
	}
}
