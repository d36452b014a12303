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
}
