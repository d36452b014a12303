package com.alibaba.tcms;

/**
 * Receives the log lines that the push service forwards (LOGMONITOR messages).
 */
public interface LogMonitorListener {
	void log(int level, String tag, String msg);
}
