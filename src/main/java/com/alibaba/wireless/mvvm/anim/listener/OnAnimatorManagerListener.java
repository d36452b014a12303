/*
 * Callback that receives the x, y and progress of each animation frame, then a call when the
 * animation ends.
 */
package com.alibaba.wireless.mvvm.anim.listener;

public interface OnAnimatorManagerListener {

    void onAnimationUpdate(float x, float y, float progress);

    void onAnimationEnd();
}
