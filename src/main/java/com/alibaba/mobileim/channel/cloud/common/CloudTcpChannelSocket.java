/*
 * Sends a cloud request over the shared socket channel as a common command, with the given command
 * id and parameter string. The caller's callback is wrapped in a CloudTcpChannelCallback, so it
 * receives the reply text or an error.
 */
package com.alibaba.mobileim.channel.cloud.common;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;

import pnf.this_.object.does.not.Exist;

public class CloudTcpChannelSocket{
	
	public static void request(EgoAccount egoAccount, IWxCallback callback, int cmdid, String reqParam) {
		Exist.b(Exist.a() ? 1 : 0);
		WxLog.v("CloudTcpChannelSocket", "漫游请求参数：reqParam = "+reqParam);
		CloudTcpChannelCallback tcpChannelCallback = new CloudTcpChannelCallback(callback);
		SocketChannel.getInstance().reqCommonCmd(egoAccount, tcpChannelCallback, 1, cmdid, reqParam);
	}
	
}
