/*
 * Callback that reports a wheel's value changing, with both the old and new values.
 */
package com.alibaba.wireless.live.view.wheelview;

public interface OnWheelChangedListener {


    void onChanged(WheelView wheel, int oldValue, int newValue);
}
