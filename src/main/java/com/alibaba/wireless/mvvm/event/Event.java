/*
 * Base for the view events, holding a source view, event name, xPath string and position; no
 * setters exist, so these stay as constructed.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class Event {	
	
	private View source;
	private String event;
	private String xPath;
	private int position;
	
	public Event(View source, String event, String xPath, int position) {
		this.source = source;
		this.event = event;
		this.xPath = xPath;
		this.position = position;
	}

	public String getEvent() {
		return event;
	}
	
	public View getSource() {
		return source;
	}
	
	public String getXPath() {
		return xPath;
	}
	
	/**
	 * The shorter subclass constructors pass 0 here.
	 */
	public int getPosition() {
		return position;
	}

}
