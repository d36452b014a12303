/*
 * Sends plugin error reports. trace builds a PluginMonitorRequest from its arguments plus the
 * device ID, manufacturer, model and SDK level, then wraps it in a NetRequest. A blocking send
 * runs on a background thread, so the caller returns before the request goes out.
 */
package com.alibaba.wireless.log.monitor.sp;

import android.os.Build;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.log.monitor.PluginMonitor;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

public class PluginMonitorSupport implements PluginMonitor{

	/**
	 * The synchronized lock covers only building and queueing the request, not the network call,
	 * and the result of syncConnect is discarded.
	 */
	@Override
	public synchronized void trace(String appVer,String errorJson,String netType,String dependencies) {
		final PluginMonitorRequest pluginMonitorRequest = new PluginMonitorRequest();
		pluginMonitorRequest.setAppVer(appVer);
		pluginMonitorRequest.setDependencies(dependencies);
		pluginMonitorRequest.setDeviceId(DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication()));
		pluginMonitorRequest.setManufacturer(Build.MANUFACTURER);
		pluginMonitorRequest.setModels(Build.MODEL);
		pluginMonitorRequest.setNetType(netType);
		pluginMonitorRequest.setOsVer(Build.VERSION.SDK);		
		pluginMonitorRequest.setErrorJson(errorJson);

		final NetRequest netRequest = new NetRequest(pluginMonitorRequest, PluginMonitorResponse.class);
		final NetService netService = ServiceManager.get(NetService.class);

		AliThreadPool.runInBackground(new Runnable() {

			@Override
			public void run() {	
				netService.syncConnect(netRequest);
			}
		});
	}


}
