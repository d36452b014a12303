/*
 * Carries a request object, the class to parse the reply into, and a string map of API parameters.
 * The boolean flags (cache before request, POST, cache after failure) and the ETag cache time live
 * in that map as strings rather than as fields. getCacheKey hashes an optional prefix plus the
 * request object's non-null values into an MD5 key. Extra params and the prefetch params and
 * callback are plain fields kept for the service to read.
 */
package com.alibaba.wireless.net;

import android.text.TextUtils;

import com.alibaba.wireless.util.security.MD5;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求对象，包括网络请求对象（结合不同的序列化接口），网络返回
 * 对象，API请求参数等。
 *
 */
public class NetRequest {
	private Class<?> outputClass;//请求输出对象类型
	protected Object requestDO;//请求的封装好的对象（不管是MTOP还是其他的）
	/**
	 * Starts as an empty map so flag setters work without setApiParams. setApiParams replaces it,
	 * and any flags set before that call are lost.
	 */
	private HashMap<String, String> apiParams = new HashMap<String, String>();
	//表明是否在网络请求前需要使用缓存的数据
	public static final String USE_CACHE_BEFORE_NET_REQUEST = "UseCacheBeforeNetRequest";
	public static final String REQUEST_METHOD = "RequestMethod";
	//表明网络请求失败后是否使用缓存的数据
	public static final String USE_CACHE_AFTER_NET_REQUEST_FAIL = "UseCacheAfterNetRequestFail";
	//除请求对象字段外, 额外加入请求的参数
	private Map<String, String> apiExtraParams;
	private PrefetchParams prefetchParams;
	private PrefetchCallBack prefetchCallBack;

	/**
	 * mtop预请求参数: 过期时间和参与匹配的参数名
	 */
	public static class PrefetchParams {
		public long expireTime;
		public List<String> whiteListParams;
	}

	/**
	 * mtop预请求状态回调
	 */
	public interface PrefetchCallBack {
		void onPrefetchCallBack(String prefetchStatus, HashMap<String, String> extInfo);
	}
	/**
	 * 标识服务端ETag的缓存时间
	 */
	public static final String ALI_ETAG_CACHE_TIME = "AliEtag-Cache-Time";
	
	public NetRequest(Object requestDo, Class<?> outputClazz){
		this.requestDO = requestDo;
		this.outputClass = outputClazz;
	}
	
	public void addApiProperty(String key,String value){
		apiParams.put(key, value);
	}
	
	public Class<?> getOutputClass() {
		return outputClass;
	}

	public Object getRequestDO() {
		return requestDO;
	}
	
	public HashMap<String, String> getApiParams() {
		return apiParams;
	}

	public void setApiParams(HashMap<String, String> apiParams) {
		this.apiParams = apiParams;
	}
	
	/**
	 * 设置是否需要缓存连接
	 * @param isUseCacheBeforeNetRequest
	 */
	public void setUseCacheBeforeNetRequest(boolean isUseCacheBeforeNetRequest) {
		// Stored as the string "true" or "false". Reads compare against "true", so a key that was
		// never set reads as false.
		apiParams.put(USE_CACHE_BEFORE_NET_REQUEST, isUseCacheBeforeNetRequest ? Boolean.TRUE.toString():  Boolean.FALSE.toString());
	}

	/**
	 * 获得是否需要缓存连接的状态
	 */
	public boolean isUseCacheBeforeNetRequest() {
		return Boolean.TRUE.toString().equals(apiParams.get(USE_CACHE_BEFORE_NET_REQUEST));
	}
	
	/**
	 * 设置是否是post方式调用
	 * @param isMethodPost
	 */
	public void setMethodPost(boolean isMethodPost) {
		// Under the RequestMethod key, "true" means POST. The method name itself is not stored.
		apiParams.put(REQUEST_METHOD, isMethodPost ? Boolean.TRUE.toString():  Boolean.FALSE.toString());
	}

	/**
	 * 获得是否是post方式调用
	 */
	public boolean isMethodPost() {
		return Boolean.TRUE.toString().equals(apiParams.get(REQUEST_METHOD));
	}
	
	public void setEtagCacheTime(long cacheTimeSeconds){
		// Stored as a decimal string, for example 60 becomes "60". The getter returns that raw
		// string, or null if it was never set.
		apiParams.put(ALI_ETAG_CACHE_TIME, String.valueOf(cacheTimeSeconds));
	}
	public String getEtagCacheTime(){
		return apiParams.get(ALI_ETAG_CACHE_TIME);
	}
	
	
	/**
	 * Only values enter the key, not field names or map keys. For example, prefix "home" with
	 * fields a="x", b=null, c=5 builds "home|x|5|" before hashing. getDeclaredFields gives no
	 * guaranteed order and covers only the concrete class's own fields, not inherited ones.
	 */
	public String getCacheKey(String cacheKeyPrefix){
		StringBuilder buff = new StringBuilder(0);
		if (!TextUtils.isEmpty(cacheKeyPrefix)) {
			buff.append(cacheKeyPrefix).append("|");
		}
		// Maps are handled by the second branch below. A null requestDO leaves only the prefix in
		// the buffer.
		if (requestDO != null && !(requestDO instanceof Map)) {
			Class<?> targetdoc = requestDO.getClass();
			Field field[] = targetdoc.getDeclaredFields();
			for (int i = 0; i < field.length; i++) {
				String fieldName = field[i].getName();
				Object object = null;
				// These names, and any name containing '$', are marker or bookkeeping fields, so
				// they are excluded from the key.
				if ("NEED_ECODE".equalsIgnoreCase(fieldName)) {
					continue;
				} else if ("NEED_SESSION".equalsIgnoreCase(fieldName)) {
					continue;
				} else if (fieldName.indexOf("$") != -1) {
					continue;
				} else if ("serialVersionUID".equalsIgnoreCase(fieldName)) {
					continue;
				} else if("ORIGINALJSON".equalsIgnoreCase(fieldName)){
					continue;
				}
				// If reflection throws, object stays null and the field is left out of the key
				// without any error reaching the caller.
				try {
					field[i].setAccessible(true);
					object = field[i].get(requestDO);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (object != null) {
					buff.append(object).append("|");
				}
			}
		}
		// Map entries use the same name filter as fields. Null values are skipped, and the order
		// follows the map's own iteration order.
		if (requestDO instanceof Map) {
			Map<?, ?> params = (Map<?, ?>) requestDO;
			Set<?> keys = params.keySet();
			for (Object key : keys) {
				Object value = params.get(key);
				if (value == null) {
					continue;
				}

				String valueStr = value.toString();
				String strField = key.toString();
				if ("NEED_ECODE".equalsIgnoreCase(strField)
						|| "NEED_SESSION".equalsIgnoreCase(strField)
						|| strField.indexOf("$") != -1
						|| "serialVersionUID".equalsIgnoreCase(strField)){
					continue;
				}else if("ORIGINALJSON".equalsIgnoreCase(strField)){
					continue;
				}
				buff.append(valueStr).append("|");
			}
		}
		// getBytes uses the platform default charset.
		return MD5.getMD5(buff.toString().getBytes());
		
	}
	
	public void setUseCacheAfterNetRequestFail(boolean isUseCacheAfterNetRequestFail) {
		apiParams.put(USE_CACHE_AFTER_NET_REQUEST_FAIL, isUseCacheAfterNetRequestFail ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
	}

	public boolean isUseCacheAfterNetRequestFail() {
		return Boolean.TRUE.toString().equals(apiParams.get(USE_CACHE_AFTER_NET_REQUEST_FAIL));
	}

	public Map<String, String> getApiExtraParams() {
		return apiExtraParams;
	}

	public void setApiExtraParams(Map<String, String> apiExtraParams) {
		this.apiExtraParams = apiExtraParams;
	}

	public PrefetchParams getPrefetchParams() {
		return prefetchParams;
	}

	public void setPrefetchParams(PrefetchParams prefetchParams) {
		this.prefetchParams = prefetchParams;
	}

	public PrefetchCallBack getPrefetchCallBack() {
		return prefetchCallBack;
	}

	public void setPrefetchCallBack(PrefetchCallBack prefetchCallBack) {
		this.prefetchCallBack = prefetchCallBack;
	}
}
