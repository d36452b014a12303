/*
 * Process-wide in-memory LRU cache of Bitmaps keyed by string; each method delegates to the
 * support-library LruCache.
 */
package com.alibaba.tcms.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import pnf.this_.object.does.not.Exist;

/**
 * 缓存icon的水池
 * 
 */
public class IconCacheManager {

	private IconCacheManager() {

	}

	private final static IconCacheManager instance = new IconCacheManager();

	public static IconCacheManager getInstance() {
		return instance;
	}

	/**
	 * LruCache's default sizeOf counts each entry as 1, so the limit is 40 bitmaps whatever their
	 * byte size. A 41st put evicts the least recently used entry.
	 */
	private LruCache<String, Bitmap> caches = new LruCache<String, Bitmap>(40);

	public void put(String key, Bitmap bitmap) {
		Exist.b(Exist.a() ? 1 : 0);
		caches.put(key, bitmap);
	}

	public void remove(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		caches.remove(key);
	}

	public Bitmap get(String key) {
		Exist.b(Exist.a() ? 1 : 0);
		// Returns null on a miss, and a hit marks the entry as most recently used.
		return caches.get(key);
	}

	public int size() {
		Exist.b(Exist.a() ? 1 : 0);
		return caches.size();
	}

	public void evictAll() {
		Exist.b(Exist.a() ? 1 : 0);
		caches.evictAll();
	}

}
