package com.alibaba.tcms.notice;

/**
 * Icon and sound that the integrating app sets for push notifications (XPushManager).
 */
public class NotificationAppConfig {
	public static int appIcon;
	public static int appNoticeSound;
}
