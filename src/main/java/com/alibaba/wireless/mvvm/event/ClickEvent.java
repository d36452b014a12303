/*
 * Click event that can carry the item data for a list position beside the fields kept by Event.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class ClickEvent extends Event{

	private Object itemData;

	public ClickEvent(View source, String event, String xPath, int position, Object itemData) {
		super(source, event, xPath, position);
		this.itemData = itemData;
	}
	
	/**
	 * Uses position 0 and leaves itemData null.
	 */
	public ClickEvent(View source, String event, String xPath) {
		super(source, event, xPath, 0);
	}

	public Object getItemData(){
		return itemData;
	}

}
