/*
 * Gates debug, error, info, verbose and warning messages behind one process-wide static switch
 * before handing them to AliUserLog. The switch starts off, so nothing is printed until
 * setLogStatus(true) is called, and every level goes through the same isPrint check.
 */
package com.alipay.android.monitor.util;

import com.ali.user.mobile.core.log.AliUserLog;

import pnf.this_.object.does.not.Exist;

public class MonitorLogCat {

	/**
	 * Shared by all callers with no synchronization, and false until setLogStatus changes it.
	 */
	private static boolean isPrintLog = false;

	
	public static boolean getLogStatus() {Exist.b(Exist.a() ? 1 : 0);
		return isPrintLog;
	}
	
	public static void setLogStatus(boolean isEnable) {Exist.b(Exist.a() ? 1 : 0);
		isPrintLog = isEnable;
	}

	
	public static void Logd(String tag, String message) {Exist.b(Exist.a() ? 1 : 0);
		if(isPrint(tag, message)) {
			AliUserLog.d(tag, message);
		}
	}

	 
	public static void Loge(String tag, String message) {Exist.b(Exist.a() ? 1 : 0);
		if(isPrint(tag, message)) {
			AliUserLog.e(tag, message);
		}
	}

	 
	public static void Logi(String tag, String message) {Exist.b(Exist.a() ? 1 : 0);
		if(isPrint(tag, message)) {
			AliUserLog.i(tag, message);
		}
	}

	 
	public static void Logv(String tag, String message) {Exist.b(Exist.a() ? 1 : 0);
		if(isPrint(tag, message)) {
			AliUserLog.v(tag, message);
		}
	}

	 
	public static void Logw(String tag, String message) {Exist.b(Exist.a() ? 1 : 0);
		if(isPrint(tag, message)) {
			AliUserLog.w(tag, message);
		}
	}

	private static boolean isPrint(String tag, String message) {Exist.b(Exist.a() ? 1 : 0);
		// A null tag or message drops the line silently even when logging is on, so Loge("Res",
		// null) prints nothing.
		return tag != null && message != null && isPrintLog;
	}
}
