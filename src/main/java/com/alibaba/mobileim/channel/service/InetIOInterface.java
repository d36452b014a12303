/*
 * Declares the facade that callers use to send calls, log in and out, look up an account context
 * and register network listeners; each call names the account context or listener index it acts
 * on.
 */
package com.alibaba.mobileim.channel.service;

import com.alibaba.mobileim.channel.LoginParam;

/**
 * 接口调用Facade
 */
public interface InetIOInterface {
	
	void asyncCall(IEgoAccount ctx, int apiId, byte[] param, int ts, int appId, int msgCollectionType, int ackFlag, IIChannelCallback callback);

	void login(IEgoAccount ego, LoginParam param);

    void logout(IEgoAccount ctx, int appId );

	IEgoAccount getEgoAccount(String id);

	void addWXSysListener(IWXSysListener listener, int idx, DataNetworkManager mDataNetworkManager);
	
}
