package com.ali.user.mobile.core.sso;

/**
 * SSO跳转到WEB页面所需的登录请求参数
 * 
 */
public class SSORequestParam {

	/**
	 * wap规则相关参数
	 */
	public String ttid;

	/**
	 * 设备标识。id+appname
	 */
	public String deviceId;
}
