package com.alibaba.wireless.net.support;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.MtopConvert;

/**
 * 把请求对象 (IMTOPDataObject或MtopApi这样的Map) 转换成MtopRequest, 并加上额外参数
 */
public class MtopUtil {

	public static MtopRequest convertToMtopRequest(Object requestDO, Map<String, String> extraParams) {
		MtopRequest mtopRequest = MtopConvert.inputDoToMtopRequest(requestDO);
		if (extraParams != null && !extraParams.isEmpty()) {
			mtopRequest.getDataParams().putAll(extraParams);
			mtopRequest.setData(JSON.toJSONString(mtopRequest.getDataParams()));
		}
		return mtopRequest;
	}

	/**
	 * The value of the request object's field of that name (e.g. "API_NAME"), looked up through
	 * its class and superclasses; null when there is none.
	 */
	public static Object getFieldValueByName(String fieldName, Object o) {
		if (o == null) {
			return null;
		}
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}
}
