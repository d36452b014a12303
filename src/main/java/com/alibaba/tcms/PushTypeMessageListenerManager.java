/*
 * Keeps one PushTypeMessageListener in a process-wide instance built at class load.
 */
package com.alibaba.tcms;

/**
 * 自定义TYPE推送消息监听者管理
 */
public class PushTypeMessageListenerManager {

	private static PushTypeMessageListenerManager instance = new PushTypeMessageListenerManager();

	public static PushTypeMessageListenerManager getInstance() {
		return instance;
	}

	private PushTypeMessageListener pushTypeMessageListener;

	public PushTypeMessageListener getPushTypeMessageListener() {
		return pushTypeMessageListener;
	}

	/**
	 * Replaces any earlier listener; the getter returns null until this is called.
	 */
	public void setPushTypeMessageListener(PushTypeMessageListener listener) {
		this.pushTypeMessageListener = listener;
	}
}
