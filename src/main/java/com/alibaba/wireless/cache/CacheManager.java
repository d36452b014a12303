/*
 * Static entry point to caching. The CacheService is fetched from ServiceManager on first use and
 * kept in a static field, so the service must be registered before any call. Each method forwards
 * to either the service's default deletable cache or its default persisted cache.
 */
package com.alibaba.wireless.cache;

import com.alibaba.wireless.core.ServiceManager;

public class CacheManager {

	private static CacheService cacheService;
	private static boolean isInit = false;
	
	private static CacheService getCacheService(){
		if(cacheService == null){
			cacheService = ServiceManager.get(CacheService.class); 
		}
		return cacheService;
	}
	
	/*
	 * 删除类cache，可以在存储空间不够等情况下被删除。
	 */
	public static boolean putPersistedCache(String key, Object data) {
		// This method and the next two go to the deletable cache, despite their names.
		return getCacheService().getDeletableCache().putCache(key, data);
	}

	/*
	 * 从删除类cache中查询数据
	 */
	public static Object getPersistedCache(String key) {
		return getCacheService().getDeletableCache().getCache(key);
	}
	
	/*
	 * 从删除类cache中删除数据
	 */
	public static void removePersistedCache(String key) {
		getCacheService().getDeletableCache().removeCache(key);
	}
	
	/*
	 * 持久化Cache，在存储空间不够时不建议删除
	 */
	public static boolean putPersisted(String key, Object data) {
		return getCacheService().getPersistedCache().putCache(key, data);
	}
	
	/*
	 * 从持久化Cache中查询数据
	 */
	public static Object getPersisted(String key) {
		return getCacheService().getPersistedCache().getCache(key);
	}
	
	/*
	 * 从持久化Cache中删除数据
	 */
	public static void removePersisted(String key) {
		getCacheService().getPersistedCache().removeCache(key);
	}
}
