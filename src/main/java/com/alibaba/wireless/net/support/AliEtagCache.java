package com.alibaba.wireless.net.support;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 基于服务端ETag的请求结果缓存
 */
public interface AliEtagCache {

	void wrapAliEtagRequest(NetRequest netRequest, String cacheKey);

	boolean isNeedReadCache(NetRequest netRequest, String cacheKey);

	boolean isNeedReadCache(MtopResponse response, String cacheKey);

	boolean isNeedWriteCache(Map<String, List<String>> headerFields);

	NetResult getCache(String cacheKey);

	boolean putCache(String cacheKey, NetResult netResult, MtopResponse response);

	/** the request's cached result; the key alone names it */
	default NetResult getCache(NetRequest netRequest, String cacheKey) {
		return getCache(cacheKey);
	}

	/** whether the server's answer (a 304) is to be read from the cache */
	default boolean isNeedReadCache(NetRequest netRequest, MtopResponse response, String cacheKey) {
		return isNeedReadCache(response, cacheKey);
	}

	default boolean putCache(String cacheKey, NetRequest netRequest, NetResult netResult, MtopResponse response) {
		return putCache(cacheKey, netResult, response);
	}
}
