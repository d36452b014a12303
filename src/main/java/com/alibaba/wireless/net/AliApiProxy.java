/*
 * Wraps a request object and its expected output class in a NetRequest and hands it to the
 * NetService looked up from ServiceManager on every call. The caller either blocks for the
 * NetResult or gets it through a NetDataListener. The cache variants also set the
 * use-cache-before-request flag before dispatch. Instances hold no state, so getApiProxy simply
 * returns a new one each time.
 */
package com.alibaba.wireless.net;

import com.alibaba.wireless.core.ServiceManager;

import java.util.HashMap;

public class AliApiProxy {
	
	public static AliApiProxy getApiProxy(){
		
		return new AliApiProxy();
	}
	
	/**
	 * 返回网络请求的结果
	 * 该方法会阻塞当前线程等待请求结束
	 */
	public NetResult syncApiCall(Object inputDO, Class<?> outputClazz){
		NetService mNetTaskService = ServiceManager.get(NetService.class);
		NetRequest request = new NetRequest(inputDO, outputClazz);
		return mNetTaskService.syncConnect(request);
	}
	
	/**
	 * 异步方法
	 */
	public void asyncApiCall(Object inputDO, Class<?> outputClazz, NetDataListener listener){
		this.asyncApiCall(inputDO, outputClazz, listener, null);
	}
	
	public void asyncApiCacheCall(Object inputDO, Class<?> outputClazz, NetDataListener listener){
		// Passing null means no parameter map is installed, so the request keeps its own empty
		// map.
		this.asyncApiCacheCall(inputDO, outputClazz, listener, null);
	}
	
	/**
	 * 异步方法
	 */
	public void asyncApiCall(Object inputDO, Class<?> outputClazz, NetDataListener listener, HashMap<String, String> apiParams){
		NetService mNetTaskService = ServiceManager.get(NetService.class);
		NetRequest request = new NetRequest(inputDO, outputClazz);
		// A non-null map replaces the request's own map by reference, so flags written later land
		// in the caller's map.
		if(apiParams != null){
			request.setApiParams(apiParams);
		}
		mNetTaskService.asynConnect(request, listener);
	}
	
	public void asyncApiCacheCall(Object inputDO, Class<?> outputClazz, NetDataListener listener, HashMap<String, String> apiParams){
		NetService mNetTaskService = ServiceManager.get(NetService.class);
		NetRequest request = new NetRequest(inputDO, outputClazz);
		if(apiParams != null){
			request.setApiParams(apiParams);
		}
		// This must follow setApiParams, because that call swaps in a whole new map and would
		// discard a flag written before it.
		request.setUseCacheBeforeNetRequest(true);
		mNetTaskService.asynConnect(request, listener);
	}

}
