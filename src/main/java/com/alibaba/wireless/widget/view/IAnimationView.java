/*
 * Declares getters and setters for an in and an out animation, each an int with an optional
 * AnimationListener, and startAnimation with an out flag.
 */
package com.alibaba.wireless.widget.view;

import android.view.View;
import android.view.animation.Animation;

public interface IAnimationView {
    void startAnimation(IAnimationView animationView, View view, boolean out);

    void setAnimation(int inAnim, int outAnim);

    /**
     * Sets both animations and both listeners in one call.
     */
    void setAnimation(int inAnim, int outAnim, Animation.AnimationListener inAnimtionListener, Animation.AnimationListener outAnimtionListener);

    void setAnimationIn(int inAnim);

    void setAnimationInListener(Animation.AnimationListener listener);

    void setAnimationOut(int outAnim);

    int getAnimationIn();

    int getAnimationOut();

    Animation.AnimationListener getAnimationListenerIn();

    Animation.AnimationListener getAnimationListenerOut();
}
