package com.alibaba.wireless.voiceofusers.monitor;

/**
 * A monitor the host app adds to every report (global) or to reports of one page.
 */
public interface IExtraMonitor extends IMonitor {
}
