/*
 * Interface the app implements to handle typed push messages.
 */
package com.alibaba.tcms;

import android.content.Context;

/**
 * 自定义TYPE推送消息监听者
 */
public interface PushTypeMessageListener {
	/**
	 * The type selects the handling; data is the message body.
	 */
	void processPushMessage(Context context, int type, String data);
}
