package com.alibaba.wireless.cache;

/**
 * Key-value contract with the same five operations as DeletableCache, declared as a separate type
 * for persisted caches.
 */
public interface PersistedCache {
	
	//放入数据
	public boolean putCache(String key, Object data);
	
	//取数据
	public Object getCache(String key);
	
	//删除单个缓存
	public boolean removeCache(String key);
	
	//读取cache数据大小
	public long getCacheSize();
	
	//清空cache
	public boolean clean();
}
