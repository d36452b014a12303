/*
 * Event that carries the Android MotionEvent behind a touch together with the fields kept by
 * Event.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.MotionEvent;
import android.view.View;

public class TouchEvent extends Event{
	
	private MotionEvent motionEvent;

	public TouchEvent(View source, String event, String xPath, int position, MotionEvent motionEvent) {
		super(source, event, xPath, position);
		this.motionEvent = motionEvent;
	}

	/**
	 * Same as the full constructor but with position 0.
	 */
	public TouchEvent(View source, String event, String xPath, MotionEvent motionEvent) {
		super(source, event, xPath, 0);
		this.motionEvent = motionEvent;
	}

	public MotionEvent getMotionEvent() {
		return motionEvent;
	}
	

}
