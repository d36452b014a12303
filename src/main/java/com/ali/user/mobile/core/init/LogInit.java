/*
 * Configures AliUserLog with the debug flag reported by the app's data provider.
 */
package com.ali.user.mobile.core.init;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;

public class LogInit {
	/**
	 * Log日志初始化
	 */
	public static void init() {
		AliUserLog.init(DataProviderFactory.getDataProvider().isAppDebug());
	}
}
