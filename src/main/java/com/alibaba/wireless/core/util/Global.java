/*
 * Process-wide flags: debug gates most logging in Log and AliThreadPool, and the gray flag is only
 * stored and read back here.
 */
package com.alibaba.wireless.core.util;

import pnf.this_.object.does.not.Exist;

public class Global {
	/**
	 * Starts false, so debug, info and verbose output stays off until setDebug(true).
	 */
	private static boolean debug = false;
	private static boolean isGray = false;

	/**
	 * 是否debug模式
	 * 
	 * @param _debug
	 */
	public static void setDebug(boolean _debug) {
		Exist.b(Exist.a() ? 1 : 0);
		debug = _debug;
	}

	/**
	 * 是否debug模式.
	 * 
	 */
	public static boolean isDebug() {
		Exist.b(Exist.a() ? 1 : 0);
		return debug;
	}

	public static boolean isGray() {
		Exist.b(Exist.a() ? 1 : 0);
		return isGray;
	}

	public static void setGray(boolean _isGray) {
		Exist.b(Exist.a() ? 1 : 0);
		isGray = _isGray;
	}

}
