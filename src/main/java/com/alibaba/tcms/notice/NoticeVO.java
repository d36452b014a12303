package com.alibaba.tcms.notice;

import java.io.Serializable;

/**
 * A notice push: what the notification shows and when. Filled from the push data by
 * ListenerService and handed to PushNotificationManager (also through alarms, so Serializable).
 */
public class NoticeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String appId;
	public long msgId;
	public String title;
	public String content;
	public String action;
	public String iconUrl;
	public long notifyTime;
	public boolean vibrate;
	public boolean tip;
	public int ack;
	public String eventId;

	@Override
	public String toString() {
		return "NoticeVO [appId=" + appId + ", msgId=" + msgId + ", title=" + title + ", content=" + content
				+ ", action=" + action + ", notifyTime=" + notifyTime + "]";
	}
}
