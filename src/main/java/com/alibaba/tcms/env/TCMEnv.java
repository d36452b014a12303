/*
 * Describes each environment: fixed server addresses plus a per-environment IP list that getIpList
 * reads back after saveIpList writes it.
 */
package com.alibaba.tcms.env;

import android.content.Context;

public interface TCMEnv {
	/**
	 * 返回allot主控服务器地址
	 */
	public String getAllotUrl();

	/**
	 * 获取ip地址列表
	 */
	public String getIpList(Context context);

	/**
	 * 保存ip地址
	 */
	public void saveIpList(Context context, String ipList);
	
	/**
	 * 返回默认login服务器地址
	 */
	public String getDefaultIp();
	
	/**
	 * 获取日志上传地址
	 */
	public String getLogUploadUrl();
}
