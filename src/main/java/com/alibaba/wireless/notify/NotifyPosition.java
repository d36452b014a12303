/*
 * Per-module registry contract in which callbacks are stored under string keys and notified one
 * key at a time or all together.
 */
package com.alibaba.wireless.notify;

public interface NotifyPosition {
	/**
	 * 通知某个KEY值对应的回调方法
	 */
	void notifyChange(String key, NotifyData notifyData);
	/**
	 * 通知该模块下所有已经注册了的回调方法
	 */
	void notifyAllChange(NotifyData notifyData);
	/**
	 * 设置回调方法至某个KEY值对应实例集合中
	 */
	void register(String key, NotifyAction action);
	/**
	 * 移除某个KEY值对应的回调方法
	 */
	void unRegister(String key);
}
