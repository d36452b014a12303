/*
 * Callback that reports which item index of a wheel was clicked.
 */
package com.alibaba.wireless.live.view.wheelview;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
