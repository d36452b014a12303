/*
 * A Service whose one added member returns the PluginMonitor used for plugin error reports.
 */
package com.alibaba.wireless.log;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.log.monitor.PluginMonitor;

public interface LogService extends Service{
	public PluginMonitor getPluginMonitor();
}
