/*
 * Defines the network contract: blocking and listener-based connects, optionally with a
 * ResponseDataParser or an explicit cache-before-request choice. It also provides the device id,
 * error checks on a NetResult, and the cache key for a request.
 */
package com.alibaba.wireless.net;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.net.support.ResponseDataParser;

/**
 * 网络服务，提供网络请求接口
 * 
 */
public interface NetService extends Service{

	public NetResult syncConnect(NetRequest request);
	
	public NetResult syncConnect(NetRequest request, ResponseDataParser responseParser);
	
	public NetResult syncConnect(NetRequest request, ResponseDataParser responseParser, boolean needCacheBeforeRequest);
	
	public void asynConnect(NetRequest request, NetDataListener dataListener);
	
	public void asynConnect(NetRequest request, NetDataListener listener, ResponseDataParser responseParser);

	public String getNetDeviceId();

	public boolean isNetWorkError(NetResult netResult);

	public boolean isSessionInvalid(NetResult netResult);

	public String getRequestCacheKey(NetRequest request);
	
}
