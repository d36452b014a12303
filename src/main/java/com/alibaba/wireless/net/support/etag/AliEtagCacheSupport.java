/*
 * Etag response cache that sits between a NetRequest and an mtop call, keyed by a caller-supplied
 * cache key and backed by the DeletableCache from CacheService. Before sending, wrapAliEtagRequest
 * puts the stored etag on the request and isNeedReadCache(NetRequest, ...) decides whether to skip
 * the network. After a response arrives, a 304 with a stored result means getCache serves the
 * cached NetResult. A response carrying the mtop-ali-etag header means putCache stores a fresh
 * entry.
 */
package com.alibaba.wireless.net.support.etag;

import android.text.TextUtils;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.AliEtagCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.mtop.domain.MtopResponse;

public class AliEtagCacheSupport implements AliEtagCache{
	
	private final static String TAG = "AliEtagCacheSupport";
	private final static String ALI_ETAG_RESPONSE = "mtop-ali-etag";
	/**
	 * Created eagerly when the class loads, and instance() returns it.
	 */
	private static AliEtagCacheSupport instance = new AliEtagCacheSupport();
	private DeletableCache cache = null;
	
	public static AliEtagCacheSupport instance(){
		return instance;
	}
	
	/**
	 * Looks up CacheService once, on the first call, and reuses that cache on later calls.
	 */
	public DeletableCache getCache(){
		if(cache != null){
			return this.cache;
		}else{
			CacheService cacheService = ServiceManager.get(CacheService.class);
			this.cache = cacheService.getDeletableCache();
			return this.cache;
		}
	}
	
	/**
	 * Gives null both when no entry exists and when the read or the cast to AliEtag throws, so
	 * every caller treats a failure as a cache miss.
	 */
	private AliEtag getAliEtag(final String cacheKey) {
		AliEtag result = null;
		try {
			result = (AliEtag)this.getCache().getCache(cacheKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Only request data objects implementing AliEtagRequest get the stored etag; other requests,
	 * and keys with no entry, leave the request untouched.
	 */
	@Override
	public void wrapAliEtagRequest(NetRequest netRequest, String cacheKey) {
		if(netRequest.getRequestDO() instanceof AliEtagRequest){
			AliEtag cache = this.getAliEtag(cacheKey);
			if (cache != null) {
				((AliEtagRequest)netRequest.getRequestDO()).setAliETag(cache.etag);
			}
		}
	}
	
	/**
	 * Returns true when an entry exists and either the request asks for cache-first use or the
	 * entry is still fresh. The etag cache time is read as milliseconds: with "60000" and an entry
	 * stored 30000 ms ago, 30000 < 60000 gives a hit without a network call. An unparseable value
	 * leaves cacheTime at 0, so the freshness check never hits.
	 */
	@Override
	public boolean isNeedReadCache(NetRequest netRequest, String cacheKey) {
		if (netRequest == null) {
			return false;
		}
		
		AliEtag cache = this.getAliEtag(cacheKey);
		if(cache != null){
			if(netRequest.isUseCacheBeforeNetRequest()){
				return true;
			}
			String result = netRequest.getEtagCacheTime();
			if(!TextUtils.isEmpty(result)){
				long cacheTime = 0;
				try{
					cacheTime = Long.parseLong(result);
				}catch(Exception n){
					n.printStackTrace();
				}
				long requestInterval =System.currentTimeMillis() - cache.createTime;
				if (Global.isDebug()) {
					Log.d(TAG, "Request interval = " + requestInterval);
				}
				if (cache.netResult != null && requestInterval < cacheTime) {
					if (Global.isDebug()) {
						Log.d(TAG, "hit cache no access network");
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Serves from cache only for a 304 response that has a stored NetResult; a 304 with no entry
	 * is only logged in debug builds and returns false.
	 */
	@Override
	public boolean isNeedReadCache(MtopResponse response, String cacheKey) {
		AliEtag cache = this.getAliEtag(cacheKey);
		if (cache != null && cache.netResult != null && response.getResponseCode() == 304) {		
			if(Global.isDebug()){
				Log.d(TAG, "hit cache access network " + 304 + ", apiName=" + response.getApi() + ";" + "apiVersion=" + response.getV());
			}
			return true;
		}else{
			if (response.getResponseCode() == 304) {
				if (Global.isDebug()) {
					Log.w(TAG, "首页白屏miss cache access network " + 304 + ", apiName=" + response.getApi() + ";" + "apiVersion=" + response.getV());
				}
			}
			return false;
		}
	}
	
	/**
	 * A null header map or a missing mtop-ali-etag header means the response is not stored.
	 */
	@Override
	public boolean isNeedWriteCache(Map<String, List<String>> headerFields) {
		boolean result = false;
		if(headerFields != null){
			String etag = HeaderHandlerUtil.getSingleHeaderFieldByKey(headerFields, ALI_ETAG_RESPONSE);
			if(etag != null){
				result = true;
			}
			if(result){
				if(Global.isDebug()){
					Log.d(TAG, "update cache access network 200");
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the stored NetResult at once. A background task then re-reads the entry, sets its
	 * response code to 304, moves createTime to the moment of this read and writes it back. As a
	 * result, the next freshness check in isNeedReadCache measures from this hit.
	 */
	@Override
	public NetResult getCache(final String cacheKey) {
		AliEtag cache = this.getAliEtag(cacheKey);
		if(cache != null && cache.netResult != null){
			final long createTime = System.currentTimeMillis();
			AliThreadPool.runInBackground(new Runnable() {
				
				@Override
				public void run() {
					AliEtag cache = getAliEtag(cacheKey);
					if (cache == null) {
						return;
					}
					cache.netResult.setResponseCode(304);
					cache.createTime = createTime;
					getCache().putCache(cacheKey, cache);
				}
			});
		}
		return cache == null ? null : cache.netResult;
	}
	
	/**
	 * Each call replaces the entry for the key with one stamped with the current time and the etag
	 * taken from this response's headers.
	 */
	@Override
	public boolean putCache(String cacheKey, NetResult netResult,
			MtopResponse response) {
		AliEtag etagCache = new AliEtag();
		etagCache.createTime = System.currentTimeMillis();
		etagCache.netResult = netResult;
		etagCache.etag = HeaderHandlerUtil.getSingleHeaderFieldByKey(response.getHeaderFields(), ALI_ETAG_RESPONSE);
		return this.getCache().putCache(cacheKey, etagCache);
	}
	
	/**
	 * 创建一个新的Map和列表,并复制到老数据
	 */
	private Map<String, List<String>> createNewMapAndList(Map<String, List<String>> src){
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		Set<String> keys = src.keySet();
		
		for(String key : keys){
			List<String> dest = new ArrayList<String>();
			List<String> value = src.get(key);
			// addAll throws if a key maps to a null list.
			dest.addAll(value);
			result.put(key, dest);
		}
		
		return result;
	}
}
