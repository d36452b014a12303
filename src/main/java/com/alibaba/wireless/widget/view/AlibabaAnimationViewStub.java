/*
 * Adds enter and exit animations to the content view of an AlibabaViewStub. The setters store
 * animation resource ids and optional listeners in four fields. When the base class reports the
 * view shown or dismissed, onViewShow and onViewDismiss pass this object and getContentView() to
 * startAnimation, which loads the chosen resource and starts it. The setters must run before the
 * show or dismiss for an animation to play.
 */
package com.alibaba.wireless.widget.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AlibabaAnimationViewStub extends AlibabaViewStub implements IAnimationView {
    private int mInAnimResId;
    private int mOutAnimResId;
    private Animation.AnimationListener mInAnimationListener;
    private Animation.AnimationListener mOutAnimationListener;

    public AlibabaAnimationViewStub(Activity context) {
        super(context);
    }


    public AlibabaAnimationViewStub(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public AlibabaAnimationViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaAnimationViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Resource ids are read from animationView, but listeners always come from this object's own
     * fields. A null view skips everything.
     */
    @Override
    public final void startAnimation(IAnimationView animationView, View view, boolean out) {
        if (view != null) {
            int animRes = animationView.getAnimationIn();
            Animation.AnimationListener animtionListener = getAnimationListenerIn();
            if (out) {
                animRes = animationView.getAnimationOut();
                animtionListener = getAnimationListenerOut();
            }

            // An id of 0 or below, which is also the field default before any setter runs, means
            // no animation, so nothing is loaded or started.
            if (animRes > 0) {
                Animation anim = AnimationUtils.loadAnimation(mContext, animRes);
                if (animtionListener != null) {
                    anim.setAnimationListener(animtionListener);
                }

                view.startAnimation(anim);
            }
        }
    }

    @Override
    public void setAnimation(int inAnim, int outAnim) {
        mInAnimResId = inAnim;
        mOutAnimResId = outAnim;
    }

    @Override
    public void setAnimation(int inAnim, int outAnim, Animation.AnimationListener inAnimtionListener, Animation.AnimationListener outAnimtionListener) {
        mInAnimResId = inAnim;
        mOutAnimResId = outAnim;
        mInAnimationListener = inAnimtionListener;
        mOutAnimationListener = outAnimtionListener;
    }

    @Override
    public void setAnimationIn(int inAnim) {
        mInAnimResId = inAnim;
    }

    @Override
    public void setAnimationInListener(Animation.AnimationListener listener) {
        mInAnimationListener = listener;
    }

    @Override
    public void setAnimationOut(int outAnim) {
        mOutAnimResId = outAnim;
    }

    @Override
    public int getAnimationIn() {
        return mInAnimResId;
    }

    @Override
    public int getAnimationOut() {
        return mOutAnimResId;
    }

    @Override
    public Animation.AnimationListener getAnimationListenerIn() {
        return mInAnimationListener;
    }

    @Override
    public Animation.AnimationListener getAnimationListenerOut() {
        return mOutAnimationListener;
    }

    @Override
    protected void onViewShow() {
        super.onViewShow();
        // Runs after the base class's show handling; out=false selects the in resource and in
        // listener.
        startAnimation(this, getContentView(), false);
    }

    @Override
    protected void onViewDismiss() {
        super.onViewDismiss();
        // Runs after the base class's dismiss handling; out=true selects the out resource and out
        // listener.
        startAnimation(this, getContentView(), true);

    }

}
