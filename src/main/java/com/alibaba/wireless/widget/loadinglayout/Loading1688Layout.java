/*
 * Shows a looping loading animation over four digit images, plus an optional progress bar, inside
 * an inflated layout. Construction inflates the views and calls show, so the animation runs as
 * soon as the view exists. doActionRefreshingAnimation builds one AnimatorSet on first use that
 * flips the digits one after another and then back, and a listener restarts it after each end
 * unless mCanceled is set. hide and detaching end the set, and isRefreshing with mCanceled lets
 * onAttachedToWindow resume a loop that detaching stopped while the view was still showing.
 */
package com.alibaba.wireless.widget.loadinglayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.wireless.divinelib.R;

/**
 * just support 3.0 above
 */
@TargetApi(11)
public class Loading1688Layout extends FrameLayout {

    /**
     * Each step runs 200 ms. With the 100 ms delays of the backward steps, one loop lasts about
     * 2 s.
     */
    private static final int DURATION = 200;

    private ImageView mImage_1;
    private ImageView mImage_6;
    private ImageView mImage_8_1;
    private ImageView mImage_8_2;
    private ProgressBar mProgressBar;
    /**
     * Set on cancel or by doActionEndRefreshingAnimation, and cleared on each start; it stops the
     * end listener from restarting the set and tells onAttachedToWindow that a running loop was
     * stopped.
     */
    private boolean mCanceled;

    private AnimatorSet animatorSet;
    /**
     * True between show and hide, whatever state the animator is in.
     */
    private boolean isRefreshing = false;

    public Loading1688Layout(Context context) {
        super(context);
        initViews(context);
    }

    public Loading1688Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Loading1688Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @SuppressWarnings("deprecation")
    private void initViews(Context context) {
        ViewGroup layout1 = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.loading_1688, this);
        mImage_1 = (ImageView) layout1.findViewById(R.id.loading1688_1);
        mImage_6 = (ImageView) layout1.findViewById(R.id.loading1688_6);
        mImage_8_1 = (ImageView) layout1.findViewById(R.id.loading1688_8_1);
        mImage_8_2 = (ImageView) layout1.findViewById(R.id.loading1688_8_2);
        mProgressBar = (ProgressBar) layout1.findViewById(R.id.progress);

        show();
    }

    public void setLoadingBackground(int color) {
        findViewById(R.id.mainview).setBackgroundColor(color);
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void show() {
        doActionRefreshingAnimation();
        setVisibility(VISIBLE);
        isRefreshing = true;
    }

    public void hide() {
        doActionEndRefreshingAnimation();
        reset1688Loading();
        setVisibility(GONE);
        isRefreshing = false;
    }

    /**
     * Each call forces the bar visible, so it appears from the first progress update on.
     */
    public void setProgress(int progress) {
        mProgressBar.setVisibility(VISIBLE);
        mProgressBar.setProgress(progress);
    }


    private void doActionRefreshingAnimation() {
        mCanceled = false;
        // The set is built once and reused; later calls only replace its listener and start it
        // again.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator rotateYAnimator1F = createAnimator(mImage_1, "rotationY", 0, false);
            ObjectAnimator rotateYAnimator6F = createAnimator(mImage_6, "rotationY", 0, false);
            ObjectAnimator rotateYAnimator8_1F = createAnimator(mImage_8_1, "rotationY", 0, false);
            ObjectAnimator rotateYAnimator8_2F = createAnimator(mImage_8_2, "rotationY", 0, false);
            ObjectAnimator alphaAnimator1F = createAnimator(mImage_1, "alpha", 0, false);
            ObjectAnimator alphaAnimator6F = createAnimator(mImage_6, "alpha", 0, false);
            ObjectAnimator alphaAnimator8_1F = createAnimator(mImage_8_1, "alpha", 0, false);
            ObjectAnimator alphaAnimator8_2F = createAnimator(mImage_8_2, "alpha", 0, false);

            ObjectAnimator rotateYAnimator8_2B = createAnimator(mImage_8_2, "rotationY", 100, true);
            ObjectAnimator rotateYAnimator8_1B = createAnimator(mImage_8_1, "rotationY", 100, true);
            ObjectAnimator rotateYAnimator6B = createAnimator(mImage_6, "rotationY", 100, true);
            ObjectAnimator rotateYAnimator1B = createAnimator(mImage_1, "rotationY", 100, true);
            ObjectAnimator alphaAnimator8_2B = createAnimator(mImage_8_2, "alpha", 100, true);
            ObjectAnimator alphaAnimator8_1B = createAnimator(mImage_8_1, "alpha", 100, true);
            ObjectAnimator alphaAnimator6B = createAnimator(mImage_6, "alpha", 100, true);
            ObjectAnimator alphaAnimator1B = createAnimator(mImage_1, "alpha", 100, true);
            // Each digit's alpha animator is tied to its rotation with with(), so fade and flip
            // share start time, delay and length; the forward steps then chain 1, 6, 8, 8 at 0,
            // 200, 400 and 600 ms.
            animatorSet.play(rotateYAnimator1F).with(alphaAnimator1F);
            animatorSet.play(rotateYAnimator6F).with(alphaAnimator6F);
            animatorSet.play(rotateYAnimator8_1F).with(alphaAnimator8_1F);
            animatorSet.play(rotateYAnimator8_2F).with(alphaAnimator8_2F);

            animatorSet.play(rotateYAnimator1F).before(rotateYAnimator6F);
            animatorSet.play(rotateYAnimator6F).before(rotateYAnimator8_1F);
            animatorSet.play(rotateYAnimator8_1F).before(rotateYAnimator8_2F);

            // The backward pass starts 100 ms after the last forward step ends, at 900 ms. It
            // then returns 8, 8, 6, 1 and ends near 2000 ms.
            animatorSet.play(rotateYAnimator8_2F).before(rotateYAnimator8_2B);

            animatorSet.play(rotateYAnimator8_2B).with(alphaAnimator8_2B);
            animatorSet.play(rotateYAnimator8_1B).with(alphaAnimator8_1B);
            animatorSet.play(rotateYAnimator6B).with(alphaAnimator6B);
            animatorSet.play(rotateYAnimator1B).with(alphaAnimator1B);

            // Each backward step has a 100 ms start delay, so the 8, 8, 6, 1 steps occupy 300 ms
            // each: running 900 to 1100, 1200 to 1400, 1500 to 1700 and 1800 to 2000 ms.
            animatorSet.play(rotateYAnimator8_2B).before(rotateYAnimator8_1B);
            animatorSet.play(rotateYAnimator8_1B).before(rotateYAnimator6B);
            animatorSet.play(rotateYAnimator6B).before(rotateYAnimator1B);

            // Set on the AnimatorSet, the interpolator applies to every child animator, so each
            // 200 ms flip starts slow and speeds up.
            animatorSet.setInterpolator(new AccelerateInterpolator(0.5f));
        }

        // Clearing first keeps repeated show calls from stacking listeners that would each restart
        // the set.
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from the end callback is what makes the loop; onAnimationStart clears
                // mCanceled again on each pass.
                if (!mCanceled) {
                    animation.start();
                }
            }
        });
        animatorSet.start();

    }


    public void doActionEndRefreshingAnimation() {
        mCanceled = true;
        if (animatorSet != null) {
            // Listeners are removed before end() so the end callback cannot restart the set, and
            // mCanceled stays true for onAttachedToWindow to see.
            animatorSet.removeAllListeners();
            animatorSet.end();
        }

    }

    private ObjectAnimator createAnimator(View target, String type, int delay, boolean isReverse) {
        ObjectAnimator animator = null;
        if (type.equals("rotationY")) {
            // Forward runs rotationY 0 to 360 and alpha 1 to 0.3; reverse swaps the ends, so a
            // backward step undoes its forward step.
            animator = ObjectAnimator.ofFloat(target, type, isReverse ? 360.f : 0.f, !isReverse ? 360.f : 0.f);
        } else if (type.equals("alpha")) {
            animator = ObjectAnimator.ofFloat(target, type, isReverse ? 0.3f : 1.0f, !isReverse ? 0.3f : 1.0f);
        }
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        return animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a loop that was showing when detached restarts here; on the first attach after
        // construction mCanceled is still false, so the running set is not started twice.
        if (isRefreshing && mCanceled) {
            doActionRefreshingAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        doActionEndRefreshingAnimation();
    }

    /**
     * Sets each digit image back to its drawable; hide calls this after ending the animation and
     * before hiding the layout.
     */
    public void reset1688Loading() {
        mImage_1.clearAnimation();
        mImage_1.setImageResource(R.drawable.loading_shuzi_1);
        mImage_6.clearAnimation();
        mImage_6.setImageResource(R.drawable.loading_shuzi_6);
        mImage_8_1.clearAnimation();
        mImage_8_2.clearAnimation();
        mImage_8_1.setImageResource(R.drawable.loading_shuzi_8);
        mImage_8_2.setImageResource(R.drawable.loading_shuzi_8);
    }

}
