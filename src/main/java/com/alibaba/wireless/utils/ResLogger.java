/*
 * Passes messages to Log's d and v methods under the fixed ResLogger tag.
 */
package com.alibaba.wireless.utils;

import com.alibaba.wireless.core.util.Log;

/**
 * 资源/缓存处理日志
 */
public class ResLogger {

	private static final String TAG = "ResLogger";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}
}
