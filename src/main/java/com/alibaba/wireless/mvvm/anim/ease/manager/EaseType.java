/*
 * Each constant builds a new, unstarted animator for the given view, so one constant can serve
 * many views; the caller sets the duration and starts it. Fades change alpha, zooms scale and fade
 * together, slides move by the view's height, Shake sways sideways and Pulse grows briefly.
 */
package com.alibaba.wireless.mvvm.anim.ease.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Named view animations that an AnimateEvent can ask for by name.
 */
public enum EaseType {
    FadeIn {
        @Override
        Animator create(View view) {
            return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        }
    },
    FadeOut {
        @Override
        Animator create(View view) {
            return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        }
    },
    ZoomIn {
        @Override
        Animator create(View view) {
            AnimatorSet set = new AnimatorSet();
            // The view starts at 45% size and fully transparent, and ends at full size and opaque.
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.45f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.45f, 1f),
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
            return set;
        }
    },
    ZoomOut {
        @Override
        Animator create(View view) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.3f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.3f),
                    ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
            return set;
        }
    },
    SlideInUp {
        @Override
        Animator create(View view) {
            // The height is read when the animator is created; a view that is not yet laid out has
            // height 0 and does not move.
            return ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0f);
        }
    },
    SlideOutDown {
        @Override
        Animator create(View view) {
            return ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight());
        }
    },
    Shake {
        @Override
        Animator create(View view) {
            // Offsets in pixels: it swings 25 each way, then 15, then 6, and settles back at 0.
            return ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        }
    },
    Pulse {
        @Override
        Animator create(View view) {
            // Scale rises to 110% and returns, so the view ends as it began.
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f));
            return set;
        }
    };

    abstract Animator create(View view);
}
