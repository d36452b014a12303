package com.alibaba.wireless.net.support;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 数据为Map的mtop返回, 子类提供setData
 */
public class BaseMapResponse<T> extends BaseOutDo {

	protected Map<String, T> data;

	@Override
	public Map<String, T> getData() {
		return data;
	}

	/**
	 * The "result" entry of the data; null when there is no data.
	 */
	public T getResult() {
		return data == null ? null : data.get("result");
	}
}
