/*
 * Collects bindings from attribute names to xPath strings for one view; a repeated addBinding for
 * the same attribute replaces the earlier xPath.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AttributeEvent {

	protected View view;
	private Map<String, String> attributes = new HashMap<String, String>();
	
	public AttributeEvent(View view) {
		this.view = view;
	}

	public void addBinding(String attrName, String xPath){
		attributes.put(attrName, xPath);
	}
	
	/**
	 * Returns null when the attribute was never bound.
	 */
	public String getValueXPath(String attrName){
		return attributes.get(attrName);
	}
	
	public View getView() {
		return view;
	}

	/**
	 * Returns the live map, so changes made through it show up in hasAttributes and getValueXPath.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}
	
	public boolean hasAttributes(){
		return !attributes.isEmpty();
	}
	
}
