/*
 * Holds an attribute name, target view, animation type and duration, set in the constructor and
 * read back through getters; the fields are protected, so subclasses can reach them.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class AnimateEvent {
	
	protected String attrName;
	protected View view;
	protected String type;
	protected long duration;
	
	public AnimateEvent(String attrName, View view, String type, long duration) {
		super();
		this.attrName = attrName;
		this.view = view;
		this.type = type;
		this.duration = duration;
	}


	public String getAttrName() {
		return attrName;
	}

	public View getView() {
		return view;
	}

	public String getType() {
		return type;
	}
	
	public long getDuration() {
		return duration;
	}
	
}
