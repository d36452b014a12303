/*
 * Service that builds its caches lazily. init only records the Context. doLazyInit falls back to
 * the application from AppUtil when no Context was given, then creates the default deletable
 * cache, backed by the shared Cache store, and the default persisted cache in the file
 * file4persisted.cache. The no-argument getters return those fields, which stay null until
 * doLazyInit has run. Named caches are created on first request and kept per name in two separate
 * maps, so the two named getters give different objects for the same name.
 */
package com.alibaba.wireless.cache.support;

import android.content.Context;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class CacheServiceSupport extends LazyInitService implements CacheService {

	private DeletableCache deletableCache;
	private PersistedCache persistedCache;

	/**
	 * Name-to-cache memo tables; plain HashMaps, so lookups and inserts are not synchronized.
	 */
	private HashMap<String, DeletableCache> deletableCacheMap = new HashMap<String, DeletableCache>();
	private HashMap<String, PersistedCache> persistedCacheMap = new HashMap<String, PersistedCache>();
	
	private Context context;

	@Override
	public void init(Context context, ServiceConfig config) {
		this.context = context;
	}

	@Override
	public void doLazyInit() {
		if(context == null){
			context = AppUtil.getApplication();
		}
		deletableCache = new DeletableCacheImpl();
		persistedCache = new PersistedCacheImpl(context, "file4persisted.cache");
	}

	@Override
	public void resume() {
	}

	@Override
	public void stop() {

	}

	@Override
	public void destory() {
	}

	@Override
	public DeletableCache createDeletableCache(String cacheName,
			String fileName, int maxSize) {
		return null;
	}

	@Override
	public PersistedCache createPersistedCache(String cacheName,
			String fileName, int maxSize) {
		return null;
	}

	@Override
	public DeletableCache getDeletableCache() {
		return deletableCache;
	}

	@Override
	public PersistedCache getPersistedCache() {
		return persistedCache;
	}

	@Override
	public DeletableCache getDeletableCache(String cacheName) {
		DeletableCache deletableCache = deletableCacheMap.get(cacheName);
		if (deletableCache == null) {
			// The object is a PersistedCacheImpl, which implements both interfaces, with the name
			// used as its file name; the Context is whatever init or doLazyInit stored.
			deletableCache = new PersistedCacheImpl(context, cacheName);
			deletableCacheMap.put(cacheName, deletableCache);
		}

		return deletableCache;
	}

	@Override
	public PersistedCache getPersistedCache(String cacheName) {
		PersistedCache persistedCache = persistedCacheMap.get(cacheName);
		if (persistedCache == null) {
			persistedCache = new PersistedCacheImpl(context, cacheName);
			persistedCacheMap.put(cacheName, persistedCache);
		}

		return persistedCache;
	}
}
