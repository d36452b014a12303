/*
 * Builds and posts a status-bar notification from a NotifyData. Subclasses supply the tap action
 * through createPendingIntent and the sound, vibration and light defaults through the protected
 * setting field.
 */
package com.alibaba.wireless.notify.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.alibaba.wireless.notify.NotifyAction;
import com.alibaba.wireless.notify.NotifyData;

public abstract class DropdownNotifyAction implements NotifyAction {

	protected Context context;
	/**
	 * doNotify reads this without a null check, so a subclass must assign it before the first
	 * notification.
	 */
	protected DropdownNotifySetting setting;

	public DropdownNotifyAction(Context context) {
		this.context = context;
	}

	/**
	 * <pre>
	 *  notification :  
	 *     Icon , text , ring , vibrator  ,light ...  
	 * </pre>
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void doNotify(NotifyData notifyData) {
		if (notifyData != null) {

			Notification notification = new Notification(
					notifyData.getAppResId(), notifyData.getTitle(),
					System.currentTimeMillis());

			notification.defaults = setting.defaults;

			// 标题
			notification.tickerText = notifyData.getTitle();// 消息出现在状态栏上显示的内容

			notification.setLatestEventInfo(context, notifyData.getTitle(),
					notifyData.getContent(), this.createPendingIntent());

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Posting with the fixed id 0 and no tag replaces any notification already posted
			// under id 0 rather than adding a second one.
			notificationManager.notify(0, notification);
		}
	}

	/**
	 * 初始化pending intent
	 * 
	 * @return
	 */
	public abstract PendingIntent createPendingIntent();
}
