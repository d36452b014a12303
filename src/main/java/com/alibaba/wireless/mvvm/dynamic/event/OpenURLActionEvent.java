/*
 * Event with an optional item payload beside the view, event name, xPath and position kept by
 * Event.
 */
package com.alibaba.wireless.mvvm.dynamic.event;

import android.view.View;

import com.alibaba.wireless.mvvm.event.Event;

public class OpenURLActionEvent extends Event{

	private Object itemData;

	public OpenURLActionEvent(View source, String event, String xPath, int position, Object itemData) {
		super(source, event, xPath, position);
		this.itemData = itemData;
	}
	
	/**
	 * Position is fixed at 0 and itemData stays null, so getItemData returns null here.
	 */
	public OpenURLActionEvent(View source, String event, String xPath) {
		super(source, event, xPath, 0);
	}
	
	public Object getItemData(){
		return itemData;
	}

}
