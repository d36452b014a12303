package com.alibaba.tcms;

/**
 * TCMCallback
 *
 * 用于向 调用者提供 完成后 成功的或者 错误的回调
 *
 */
public interface TCMCallback <T> {
	/**
	 * 如有返回结果 T 泛型类型
	 *
	 * @param value 返回结果
	 */
	public  void onSuccess(T value);

	/**
	 * 执行错误
	 *
	 * @param code error code
	 * @param info error info
	 */
	public  void onError(int code, String info);
}
