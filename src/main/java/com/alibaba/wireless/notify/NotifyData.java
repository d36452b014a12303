/*
 * Serializable event payload with a title, content text and an app resource id, handed to
 * NotifyAction callbacks.
 */
package com.alibaba.wireless.notify;

import java.io.Serializable;

public class NotifyData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	/**
	 * Stays 0 until setAppResId is called.
	 */
	private int appResId;
	
	public int getAppResId() {
		return appResId;
	}
	public void setAppResId(int appResId) {
		this.appResId = appResId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
