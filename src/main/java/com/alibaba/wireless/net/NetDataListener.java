package com.alibaba.wireless.net;

/**
 * 监听对象，提供请求数据回调和进度条回调
 *
 */
public interface NetDataListener {
	/**
	 * 数据回调
	 * @param result
	 */
	public void onDataArrive(NetResult result);
	/**
	 * 进度条汇报，请求地址，总长度，当前长度
	 * @param length 总长度
	 * @param current 当前长度
	 */
	public void onProgress(String requestUrl, int length, int current);
}
