package com.alibaba.wireless.detail.core.manager;

import android.util.Log;

import com.alibaba.wireless.core.util.Global;

/**
 * Log of the detail page manager (debug builds only).
 */
public class AMLog {

	private static final String TAG = "ActivityManager";

	public static void e(String msg) {
		if (Global.isDebug()) {
			Log.e(TAG, msg);
		}
	}
}
