/*
 * A callback that is run on a crash and returns business data for the thread and exception.
 */
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
	/**
	 * 当Crash发生时，返回使用的业务数据
	 */
    Map<String, Object> onCrashCaught(Thread thread, Throwable exception);
}
