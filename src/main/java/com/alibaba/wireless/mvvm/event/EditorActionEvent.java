/*
 * Event for an editor action that carries the action id and optional item data; the action id is
 * its only field with a setter.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class EditorActionEvent extends Event{

	private int actionId;
	private Object itemData;
	
	/**
	 * Delegates to the full constructor with position 0 and null itemData.
	 */
	public EditorActionEvent(View source, String event, String xPath, int actionId){
		this(source, event, xPath, 0, actionId, null);
	}

	public EditorActionEvent(View source, String event, String xPath, int position, int actionId, Object itemData) {
		super(source, event, xPath, position);
		this.actionId = actionId;
		this.itemData = itemData;
	}

	public int getActionId(){
		return actionId;
	}
	
	/**
	 * Replaces the id given at construction; getActionId returns the new value after this call.
	 */
	public void setActionId(int id){
		actionId = id;
	}
	
	public Object getItemData(){
		return itemData;
	}
	
}
