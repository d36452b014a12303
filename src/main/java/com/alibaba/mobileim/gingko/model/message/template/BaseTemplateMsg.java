/*
 * Abstract serializable base for template messages: it keeps a source string and an action array
 * copied from a JSON array, and offers five position words (top, down, left, right, center) as
 * shared constants for subclasses.
 */
package com.alibaba.mobileim.gingko.model.message.template;

import java.io.Serializable;

import org.json.JSONArray;

public abstract class BaseTemplateMsg implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final String top = "top";
	public static final String down = "down";
	public static final String left = "left";
	public static final String right="right";
	public static final String center = "center";
	
	/**
	 * 用于收集该标签下所有带action的狐码
	 */
	protected String[] action;
	protected String from;

	/**
     * 设置标签action
     *
     * @param actionJsonArray
     */
    public void setAction(JSONArray actionJsonArray) {
        // A null or empty JSON array is ignored, so an earlier action array stays in place instead
        // of being cleared; otherwise a fresh array of the same length replaces it.
        if (actionJsonArray != null && actionJsonArray.length() > 0) {
            String array[] = new String[actionJsonArray.length()];
            for (int i = 0; i < actionJsonArray.length(); i++) {
                array[i] = actionJsonArray.optString(i);
            }
            this.action = array;
        }
    }
    
    public String getFrom(){
    	return from;
    }
    
    public void setFrom(String mFrom){
    	from = mFrom;
    }
}
