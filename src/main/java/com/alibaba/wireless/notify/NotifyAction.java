/*
 * Callback that a NotifyPosition invokes with an event's data.
 */
package com.alibaba.wireless.notify;

public interface NotifyAction {
	/**
	 * 事件通知回调方法
	 */
	void doNotify(NotifyData data);
}
