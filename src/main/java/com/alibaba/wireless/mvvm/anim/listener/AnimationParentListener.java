/*
 * Contract for an animation helper that copies a view or moves it along one coordinate axis.
 * Results come back through an AnimationAdapter and an OnAnimatorManagerListener. Callers can set
 * the interpolator. Size and location queries are answered asynchronously through a
 * LocationOnScreenListener.
 */
package com.alibaba.wireless.mvvm.anim.listener;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;

public interface AnimationParentListener {
    String ANIMATION_DRAG_TAG = "animation_drag_tag";
    /**
     * Axis along which the anim overloads and executorAnimator move the view.
     */
    enum Coordinate{
        X,Y
    }

    void animCopy(Activity context, final View mView, final int textOff, final int textWidth,
                  final int screenWidth, AnimationAdapter adapter);

    <T extends View> View copyAnimView(Activity context,T originView,T copyView);
    
    void animCopy(Activity context, final View view, final View copyView, 
                  final int strawOff, AnimationAdapter adapter);

    void anim(Coordinate coordinate, final View mView, final int textOff, final int textWidth, final int screenWidth,
              boolean isX2Y, AnimationAdapter adapter,OnAnimatorManagerListener animatorManagerListener);

    void anim(Coordinate coordinate, final View mView,final View copyView, final int strawOff,
              boolean isX2Y, AnimationAdapter adapter,OnAnimatorManagerListener animatorManagerListener);

    void setInterpolator(TimeInterpolator timeInterpolator);
    
    /**
     * Takes explicit start and end values for offset and width, where the anim overloads take raw
     * offsets and widths.
     */
    void executorAnimator(Coordinate coordinate, final View mView, float textOffStart, float textOffEnd,
                                 float textOffWidthStart, float textOffWidthEnd, final int duration,
                                 final boolean isHidden, final AnimationAdapter adapter,
                                 final OnAnimatorManagerListener animatorManagerListener);

    /**
     * Both queries deliver their result through the listener callback rather than a return value,
     * so callers must act inside setLocation.
     */
    void getSize(final View view, final LocationOnScreenListener locationOnScreenListener);

    void getLocation(final View view, final LocationOnScreenListener locationOnScreenListener);

}
