/*
 * Each type() call makes a new builder that holds one EaseType and a duration. play creates that
 * type's animator for the view, applies the duration and starts it at once.
 */
package com.alibaba.wireless.mvvm.anim.ease.manager;

import android.animation.Animator;
import android.view.View;

/**
 * EaseAnimatorApi.type(EaseType.FadeIn).duration(300).play(view)
 */
public class EaseAnimatorApi {
    private static final long DEFAULT_DURATION = 1000;

    private final EaseType mType;
    /**
     * Duration in milliseconds; one second unless duration() changes it.
     */
    private long mDuration = DEFAULT_DURATION;

    private EaseAnimatorApi(EaseType type) {
        mType = type;
    }

    public static EaseAnimatorApi type(EaseType type) {
        return new EaseAnimatorApi(type);
    }

    public EaseAnimatorApi duration(long duration) {
        mDuration = duration;
        return this;
    }

    public Animator play(View view) {
        Animator animator = mType.create(view);
        animator.setDuration(mDuration);
        animator.start();
        return animator;
    }
}
