/*
 * Service contract that hands out caches: one default deletable cache, one default persisted
 * cache, and caches looked up by name, while the create methods take a file name and a size limit.
 */
package com.alibaba.wireless.cache;

import com.alibaba.wireless.core.Service;

/*
 * 负责管理各种cache
 */
public interface CacheService extends Service {
	
	//创建删除类cache
	public DeletableCache createDeletableCache(String cacheName, String fileName, int maxSize);
	
	//创建持久化cache
	public PersistedCache createPersistedCache(String cacheName, String fileName, int maxSize);
	
	//获取删除类cache
	public DeletableCache getDeletableCache();
	
	//获取持久化cache
	public PersistedCache getPersistedCache();
	
	public DeletableCache getDeletableCache(String cacheName);
	
	public PersistedCache getPersistedCache(String cacheName);
}
