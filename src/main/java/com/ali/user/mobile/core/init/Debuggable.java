/*
 * Caches whether the app is built debuggable: init reads the manifest flag once, and isDebug
 * returns the cached value.
 */
package com.ali.user.mobile.core.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * debug模式判断工具
 * 
 */
public class Debuggable {
	/**
	 * 是否debug模式
	 * 
	 * @return
	 */
	public static boolean isDebug() {
		return DEBUG;
	}

	/**
	 * Stays false until init runs, and also stays false when reading the application info fails.
	 */
	private static boolean DEBUG = false;

	/**
	 * 初始化debug
	 */
	public static void init(Context applicationContext) {
		try {
			ApplicationInfo app_info = applicationContext.getApplicationInfo();
			DEBUG = (app_info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			// ignore
		}
	}
}
