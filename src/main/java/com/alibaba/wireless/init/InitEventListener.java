/*
 * Callbacks for the start and end of one initialization action.
 */
package com.alibaba.wireless.init;

public interface InitEventListener {

	/**
	 * 初始化流程开始时回调
	 * 
	 */
	void onInitStart(String action);

	/**
	 * 初始化流程结束时回调
	 * 
	 */
	void onInitFinish(String action);

}
