package com.alibaba.wireless.net.support;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 网络请求的插件钩子: 插件可以为请求提供本地数据, 保存请求结果, 或在服务端出错时提供CDN容灾数据.
 * 当前没有注册任何网络插件, 所以每个请求都直接走网络.
 */
public class NetworkHook {

	/**
	 * 返回处理该请求的插件名, 没有插件时返回null
	 */
	public static String checkPluginByNetwork(NetRequest request) {
		return null;
	}

	/**
	 * 从插件取该请求的本地数据, 没有时返回null
	 */
	public static NetResult hookNetworkRequest(String pluginName, String cacheKey, NetRequest request, boolean isFailover) {
		return null;
	}

	/**
	 * 把请求结果交给插件保存, 返回是否保存成功
	 */
	public static boolean hookNetworkResult(String pluginName, NetResult netResult, String cacheKey) {
		return false;
	}

	/**
	 * 服务端出错时的CDN容灾数据, 没有时返回null
	 */
	public static NetResult updateCDNConfig(NetRequest request, MtopResponse response) {
		return null;
	}
}
