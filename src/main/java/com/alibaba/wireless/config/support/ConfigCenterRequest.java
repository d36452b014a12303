/*
 * Request for the remote config check. Alongside fixed API fields, it carries the current time and
 * the client's stored briefs as a JSON string.
 */
package com.alibaba.wireless.config.support;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigCenterRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.alibaba.configService.getConfigs";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	
	public long accessTime;
	public String client_config_brief;
}
