/*
 * Payload of the plugin monitor response, holding a single result string.
 */
package com.alibaba.wireless.log.monitor.sp;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PluginMonitorResponseData implements IMTOPDataObject {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
