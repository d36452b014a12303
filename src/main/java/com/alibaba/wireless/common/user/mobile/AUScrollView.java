/*
 * Scroll view that still runs ScrollView's touch handling but always returns false, so it never
 * intercepts or consumes touches and events keep passing to other views.
 */
package com.alibaba.wireless.common.user.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class AUScrollView extends ScrollView {
	public AUScrollView(Context context) {
		super(context);
	}

	public AUScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AUScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(ev);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		return false;
	}

	

}
