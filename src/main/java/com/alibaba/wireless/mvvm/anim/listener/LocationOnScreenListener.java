/*
 * Callback that receives a view's location or size as an int array.
 */
package com.alibaba.wireless.mvvm.anim.listener;

public interface LocationOnScreenListener {
    void setLocation(int[] location);
}
