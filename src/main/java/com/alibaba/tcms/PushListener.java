package com.alibaba.tcms;

import android.content.Context;

/**
 * 监听push服务状态, 自定义push数据等操作
 */
public interface PushListener {
	/**
	 * TCMS 服务状态
	 */
	public void onServiceStatus(boolean connectedStatus);

	/**
	 * 监听自定义push data
	 */
	public void onCustomPushData(Context context, String data);
	/**
	 * 接收中心给出的clientId 的通知
	 */
	public void onClientIdUpdate(String clientId);
}
