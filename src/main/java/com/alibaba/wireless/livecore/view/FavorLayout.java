/*
 * Each heart is a coloured oval view added to this layout and moved by a 2.5 second animation
 * along a curve. It goes from the bottom centre to a random point on the top edge, fading out, and
 * is then removed. All timing runs on one main-thread handler, so clearFavor and destroy can drop
 * pending hearts and the fake loop with removeCallbacksAndMessages. The mFake flag decides whether
 * the fake loop keeps rescheduling itself.
 */
package com.alibaba.wireless.livecore.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.live.util.BezierEvaluator;

import java.util.Random;

/**
 * Floats hearts up from the bottom of the view along a curve for each like; the viewer's own
 * likes are larger. startFakeFavor keeps a few hearts rising while the room is open.
 */
public class FavorLayout extends FrameLayout {

    private static final int MAX_AT_ONCE = 20;
    private static final int[] COLORS = {0xFFFF5A5F, 0xFFFF9A3C, 0xFFFFC93C, 0xFF6DD5ED, 0xFFB388FF};

    private final Random mRandom = new Random();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mFake;

    /**
     * Reposts itself every 800 to 1999 ms while mFake is set; clearing the flag stops it at its
     * next run.
     */
    private final Runnable mFakeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFake) {
                addFavor(1);
                mHandler.postDelayed(this, 800 + mRandom.nextInt(1200));
            }
        }
    };

    public FavorLayout(Context context) {
        super(context);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hearts of other viewers' likes, at most MAX_AT_ONCE at a time. */
    public void addFavor(int count) {
        // Negative counts become 0 and large ones 20, and hearts are staggered 150 ms apart, so 5
        // likes start at 0, 150, 300, 450 and 600 ms.
        int n = Math.min(Math.max(count, 0), MAX_AT_ONCE);
        for (int i = 0; i < n; i++) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addHeart(false);
                }
            }, i * 150L);
        }
    }

    /** One heart; the viewer's own (mine) is larger. */
    public void addFavor(boolean mine) {
        addHeart(mine);
    }

    public void startFakeFavor() {
        if (!mFake) {
            mFake = true;
            mHandler.post(mFakeRunnable);
        }
    }

    public void clearFavor() {
        // This removes every pending callback, the fake loop included, so the loop is posted again
        // afterwards when it is still on.
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        if (mFake) {
            mHandler.post(mFakeRunnable);
        }
    }

    public void destroy() {
        mFake = false;
        // mFake is cleared so a later clearFavor does not restart the fake loop.
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private void addHeart(boolean mine) {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero and there is nowhere to place a heart, so the heart is
        // skipped, not queued.
        if (width == 0 || height == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp, 36 for the viewer's own heart and 26 otherwise: 108 and 78 px at
        // density 3.
        int size = (int) ((mine ? 36 : 26) * density);
        final View heart = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(COLORS[mRandom.nextInt(COLORS.length)]);
        heart.setBackground(shape);
        addView(heart, new LayoutParams(size, size));
        PointF start = new PointF((width - size) / 2f, height - size);
        // Math.max(..., 1) keeps nextInt's bound positive when the view is no wider than the
        // heart, and the end x is then 0.
        PointF end = new PointF(mRandom.nextInt(Math.max(width - size, 1)), 0);
        PointF control = new PointF(mRandom.nextInt(Math.max(width, 1)), height / 2f);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control), start, end);
        animator.setDuration(2500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                heart.setX(p.x);
                heart.setY(p.y);
                heart.setAlpha(1f - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }
}
