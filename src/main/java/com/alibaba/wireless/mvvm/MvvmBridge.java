/*
 * Wires MVVM to the host app exactly once; the synchronized check means concurrent first calls
 * still set the application and image adapter only one time.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.util.AppUtil;

public class MvvmBridge {

	private static boolean isInit = false;
	public synchronized static void ensureInit() {
		if (!isInit) {
			isInit = true;
			MVVM.setApplication(AppUtil.getApplication());
			MVVM.instance().setImageService(new MvvmImageServiceAdapter());
		}
	}
}
