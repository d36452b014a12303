/*
 * Typed response for the config check; it exposes a setter for the ConfigCheckResult data it
 * inherits.
 */
package com.alibaba.wireless.config.support;

import com.alibaba.wireless.config.model.ConfigCheckResult;
import com.alibaba.wireless.net.support.BaseResponse;

public class ConfigCenterRespone extends BaseResponse<ConfigCheckResult> {
	public void setData(ConfigCheckResult data) {
		this.data = data;
	}
}
