/*
 * Abstract animator listener that adds two empty hooks, a progress update and an end callback
 * carrying a view object, for subclasses to override.
 */
package com.alibaba.wireless.mvvm.anim.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;

@TargetApi(11)
public abstract class AnimationAdapter extends AnimatorListenerAdapter{

    public void onAnimationUpdate(float progress){

    }

    public void onAnimationEnd(Animator animation, Object mView){

    }
}
