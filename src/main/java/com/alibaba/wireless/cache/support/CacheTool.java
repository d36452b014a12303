/*
 * Converts cache values to and from bytes by wrapping them in CacheData and running protostuff
 * with a runtime schema. Failures are logged and not rethrown, so a null result is how callers see
 * failure.
 */
package com.alibaba.wireless.cache.support;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.protostuff.LinkedBuffer;
import com.alibaba.wireless.protostuff.ProtostuffIOUtil;
import com.alibaba.wireless.protostuff.runtime.RuntimeSchema;

public class CacheTool {
	
	/**
	 * Null data yields null without serializing; Throwable is caught, so even errors become a null
	 * result.
	 */
	public static byte[] toByteData(final String key, final Object data){
		byte[] result = null;
		if(data != null){
			// Initial buffer size in bytes for the serializer.
			LinkedBuffer buffer = LinkedBuffer.allocate(256); 
			
			CacheData cacheData = new CacheData(); 
			cacheData.data = data; 
	
			try { 
				result = ProtostuffIOUtil.toByteArray(cacheData, RuntimeSchema.getSchema(CacheData.class), buffer); 
			} catch (Throwable e) { 
				Log.e("CacheManager", "putPersistedCache failed, key=" + key, e);
			} 
		}
		return result;
	}
	
	public static Object toObjectData(final String key, final byte[] data){
		Object result = null;
		if(data != null){
			CacheData cacheData2 = new CacheData(); 
			try { 
				ProtostuffIOUtil.mergeFrom(data, cacheData2, RuntimeSchema.getSchema(CacheData.class)); 
			} catch(Exception e) { 
				Log.e("CacheManager", "getPersistedCache ProtostuffIOUtil.mergeFrom failed! key=" + key, e);
			} 
			result = cacheData2.data;
		}
		return result;
	}
}
