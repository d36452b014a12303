package com.alibaba.wireless.net;

/**
 * 网络请求监听, 在请求发出前和结果返回后被通知
 */
public interface INetListener {

	void beforeConnect(NetRequest request);

	void afterConnect(NetRequest request, NetResult result);
}
