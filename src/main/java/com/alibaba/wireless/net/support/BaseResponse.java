package com.alibaba.wireless.net.support;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 数据为单个对象的mtop返回, 子类提供setData
 */
public class BaseResponse<T> extends BaseOutDo {

	protected T data;

	@Override
	public T getData() {
		return data;
	}
}
