/*
 * Provides one lazily created shared Handler bound to a background HandlerThread. init must be
 * called first, since getHandler returns null and getLooper throws NullPointerException until it
 * has run.
 */
package com.alibaba.tcms.notice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 通知管理消息处理线程的工具类.
 * 
 */
public class XPushHandlerThread {

	private Handler mHandler;

	/**
	 * 获取HandlerThread的实例.
	 */
	public static XPushHandlerThread getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * 为了Lazy Load而存在的持有者类.
	 * 
	 * 
	 */
	private static class LazyHolder {
		private static final XPushHandlerThread INSTANCE = new XPushHandlerThread();
	}

	/**
	 * 私有的构造器.
	 */
	private XPushHandlerThread() {
	}

	public Handler getHandler() {
		return mHandler;
	}

	public Looper getLooper() {
		return mHandler.getLooper();
	}

	/**
	 * 初始化Handler实例.
	 */
	public void init() {
		// Each call starts another thread and replaces mHandler, leaving earlier threads running.
		HandlerThread ht = new HandlerThread("NotificationHandlerThread");
		ht.start();
		// getLooper waits until the started thread has prepared its looper.
		mHandler = new Handler(ht.getLooper());
	}
}
