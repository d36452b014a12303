/*
 * A PopupWindow that can dismiss itself when a touch lands outside its content. Each constructor
 * that takes a content view, and setContentView, registers this window as that view's touch
 * listener. onTouch then checks the showing state, the cancel flag and the event's position
 * against the view's size plus the window touch slop.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

/**
 * PopupWindow，增加了外部点击退出控制
 */
public class AliPopupWindow extends PopupWindow implements View.OnTouchListener {

	private View mView;
	private Context mContext;
	
	
	/**
	 * Defaults to true, but only takes effect once a content view has this window as its touch
	 * listener; the three constructors without a view leave that to setContentView.
	 */
	private boolean mCancelOnTouchOutside = true;
	
	public AliPopupWindow(Context context) {
		super(context);
		this.mContext = context;
	}

	public AliPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public AliPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	public AliPopupWindow(Context context, View contentView) {
		super(contentView);
		this.mView = contentView;
		this.mView.setOnTouchListener(this);
		this.mContext = context;
	}

	public AliPopupWindow(Context context, View contentView, int width, int height) {
		super(contentView, width, height, true);
		this.mView = contentView;
		this.mView.setOnTouchListener(this);
		this.mContext = context;
	}
	
	public AliPopupWindow(Context context, View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);		
		this.mView = contentView;
		this.mView.setOnTouchListener(this);
		this.mContext = context;
	}

	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		mView = contentView;
		this.mView.setOnTouchListener(this);
	}

	/**
	 * Returns whether the PopupWindow is canceled when a touch outside the
	 * PopupWindow's content view bounding box happens
	 * 
	 */
	public boolean isCancelOnTouchOutside() {
		return mCancelOnTouchOutside;
	}

	/**
	 * Sets whether the PopupWindow is canceled when a touch outside the
	 * PopupWindow's content view bounding box happens
	 * 
	 */
	public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
		this.mCancelOnTouchOutside = cancelOnTouchOutside;
	}
	
	/**
	 * Event coordinates are relative to the content view, so outside means beyond an edge by more
	 * than the slop; e.g. with width 300 and slop 16, x = 317 is outside but x = 316 is not.
	 */
	private boolean isOutOfBounds(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(mContext).getScaledWindowTouchSlop();
		return (x < -slop) || (y < -slop) || (x > (mView.getWidth() + slop)) || (y > (mView.getHeight() + slop));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;		
		if (this.isShowing()) {
			if(this.isCancelOnTouchOutside()){
				// Only ACTION_DOWN dismisses, and returning true consumes that event; every other
				// event is reported as unhandled.
				if(isOutOfBounds(event) && event.getAction() == MotionEvent.ACTION_DOWN){
					this.dismiss();
					result = true;
				}
			}
		}
		return result;
	}
}
