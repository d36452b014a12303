/*
 * Pairs a message, fixed at construction, with an online flag that starts true until setOnline
 * changes it.
 */
package com.alibaba.wireless.wangwang.model;

public class MessageStatus {

	private MessageModel mMessage;
	private boolean online = true;

	public MessageStatus(MessageModel message) {
		mMessage = message;
	}

	public MessageModel getMessage() {
		return mMessage;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

}
