/*
 * Response for the plugin monitor call. getData overrides the base method with the narrower
 * PluginMonitorResponseData type.
 */
package com.alibaba.wireless.log.monitor.sp;

import mtopsdk.mtop.domain.BaseOutDo;

public class PluginMonitorResponse extends BaseOutDo{

	private PluginMonitorResponseData data;

	@Override
	public PluginMonitorResponseData getData() {
		return data;
	}

	public void setData(PluginMonitorResponseData data) {
		this.data = data;
	}
}
