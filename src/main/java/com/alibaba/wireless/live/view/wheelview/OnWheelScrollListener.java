/*
 * Pair of callbacks marking the start and end of a wheel's scrolling.
 */
package com.alibaba.wireless.live.view.wheelview;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
