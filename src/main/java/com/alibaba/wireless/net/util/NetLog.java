package com.alibaba.wireless.net.util;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 网络缓存日志: 从缓存返回数据和写入缓存时记录 (仅debug包输出)
 */
public class NetLog {

	private static final String TAG = "NetCache";

	public static void responseCache(String code, String cacheKey, MtopRequest mtopRequest, NetRequest request,
									 NetResult result, String msg, String pluginName) {
		if (Global.isDebug()) {
			Log.d(TAG, "[" + code + "] read cache, api=" + apiName(mtopRequest, request) + ", key=" + cacheKey
					+ ", plugin=" + pluginName + ", code=" + (result == null ? "" : result.getResponseCode())
					+ (msg == null ? "" : ", " + msg));
		}
	}

	public static void saveCache(String code, String cacheKey, MtopRequest mtopRequest, NetRequest request,
								 NetResult result, String pluginName, boolean success) {
		if (Global.isDebug()) {
			Log.d(TAG, "[" + code + "] save cache, api=" + apiName(mtopRequest, request) + ", key=" + cacheKey
					+ ", plugin=" + pluginName + ", saved=" + success);
		}
	}

	private static String apiName(MtopRequest mtopRequest, NetRequest request) {
		if (mtopRequest != null) {
			return mtopRequest.getApiName();
		}
		return request == null || request.getRequestDO() == null ? "" : request.getRequestDO().getClass().getSimpleName();
	}
}
