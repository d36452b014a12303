/*
 * Plays two view animations. The close animation fades, shrinks and slides one view onto the
 * on-screen spot of another over 500 ms, then sets the first view GONE when it ends. The show
 * animation slides a view in from one of its own widths to the left over 500 ms and keeps it at
 * its final place.
 */
package com.alibaba.wireless.live.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    /**
     * 拍卖关闭动画
     * @param start 起始视图，动画结束后隐藏
     * @param end 目标视图
     */
    public static void startAuctionCloseAnimation(final View start, View end){
        if (null == start || null == end) {
            return;
        }
        // Both positions are in window coordinates, so their difference is the distance to travel;
        // a start at (100, 800) and an end at (40, 200) gives a move of (-60, -600).
        int start_location[] = new int[2];
        int end_location[] = new int[2];
        start.getLocationInWindow(start_location);
        end.getLocationInWindow(end_location);
        // Passing true makes all three children share the set's interpolator.
        AnimationSet translateAnimation = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
        // Shrinks from full size to zero about a pivot at 10% of the view's own width and height,
        // so it collapses toward its top-left area.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        TranslateAnimation translationAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, end_location[0] - start_location[0],
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, end_location[1] - start_location[1]);
        translateAnimation.addAnimation(alphaAnimation);
        translateAnimation.addAnimation(scaleAnimation);
        translateAnimation.addAnimation(translationAnimation);
        // The set's 500 ms duration is pushed to all three children, so fading, shrinking and
        // moving finish together.
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The set does not keep its final state, so without hiding the view here it would
                // be drawn again at its starting place once the animation ends.
                start.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        start.startAnimation(translateAnimation);
    }

    /**
     * 拍卖显示动画
     * @param start 要显示的视图
     */
    public static void startAuctionShowAnimation(View start){
        // Starts at minus one view width on x, fully off to the left of its place, and moves to
        // zero offset; y stays fixed.
        TranslateAnimation translationAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        // Fill-after keeps the view drawn at its end position after the animation stops.
        translationAnimation.setFillAfter(true);
        translationAnimation.setDuration(500);
        translationAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        start.startAnimation(translationAnimation);
    }
}
