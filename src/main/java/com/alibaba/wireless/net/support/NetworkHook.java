package com.alibaba.wireless.net.support;

import com.alibaba.wireless.container.cache.NetPlugin;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 网络请求的插件钩子: 插件可以为请求提供本地数据, 保存请求结果, 或在服务端出错时提供CDN容灾数据.
 * 请求设置了缓存标记(网络前用缓存, 或失败后用缓存)时, 由PluginMgr中注册的网络插件(NetPlugin)按cacheKey保存和提供结果.
 */
public class NetworkHook {

	/**
	 * 返回处理该请求的插件名, 请求不用缓存或没有可用插件时返回null
	 */
	public static String checkPluginByNetwork(NetRequest request) {
		if (request == null || !(request.isUseCacheBeforeNetRequest() || request.isUseCacheAfterNetRequestFail())) {
			return null;
		}
		AMPlugin plugin = PluginMgr.getInstance().getPlugin(NetPlugin.NAME);
		return plugin != null && plugin.isEnable() ? plugin.getName() : null;
	}

	/**
	 * 从插件取该请求的本地数据(网络前、304时、或出错容灾时), 没有时返回null
	 */
	public static NetResult hookNetworkRequest(String pluginName, String cacheKey, NetRequest request, boolean isFailover) {
		AMPlugin plugin = PluginMgr.getInstance().getPlugin(pluginName);
		Object cached = plugin instanceof NetPlugin ? ((NetPlugin) plugin).get(cacheKey) : null;
		return cached instanceof NetResult ? (NetResult) cached : null;
	}

	/**
	 * 把请求结果交给插件保存, 返回是否保存成功
	 */
	public static boolean hookNetworkResult(String pluginName, NetResult netResult, String cacheKey) {
		AMPlugin plugin = PluginMgr.getInstance().getPlugin(pluginName);
		if (!(plugin instanceof NetPlugin) || !plugin.isEnable() || netResult == null) {
			return false;
		}
		((NetPlugin) plugin).put(cacheKey, netResult);
		return true;
	}

	/**
	 * 服务端出错时的CDN容灾数据. 应用没有配置CDN容灾地址(NetServiceSupportByMtopSDK.checkCDNUrl为空), 所以没有数据, 返回null
	 */
	public static NetResult updateCDNConfig(NetRequest request, MtopResponse response) {
		return null;
	}
}
