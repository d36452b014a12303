/*
 * Callback contract told whether a connection to the server succeeded or failed.
 */
package com.alibaba.tcms.vconn;

public interface ChannelConnectionListener {
	/**
	 * 与服务器建立连接成功
	 */
	void channelConnectSuccess();

	/**
	 * 与服务器建立连接失败
	 */
	void channelConnectFails();
}
