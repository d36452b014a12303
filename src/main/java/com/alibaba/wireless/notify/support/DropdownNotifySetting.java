/*
 * Plain holder of notification options that DropdownNotifyAction reads.
 */
package com.alibaba.wireless.notify.support;

/**
 * 通知栏状态栏的设置
 * 
 */
public class DropdownNotifySetting {

	/**
	 * 设置声音、震动和Light的组合。
	 */
	public int defaults;

	public int flags;
}
