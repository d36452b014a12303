/*
 * Draws a pull-to-refresh header from four logo images and drives it through a message handler on
 * the main looper. While the user pulls, pulling() redraws each image from its white and yellow
 * drawables according to the pull distance. refreshing() switches the images to yellow and starts
 * a chained flip-and-fade animation, which restarts itself each time it ends. reset() stops the
 * loop and restores the white, upright, opaque images. The shouldRefresh flag records which of the
 * two modes is active and is only changed inside the handler, so pull updates and the animation
 * loop never run at the same time.
 */
package com.alibaba.wireless.widget.loadinglayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.widget.SafeHandler;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PtrLoading1688Head extends RefreshBaseView{

    /**
     * Message codes: the refreshing and reset codes come from refreshing() and reset(); the
     * handler posts the animation-start code to itself.
     */
    private static final int HEADER_REFRESHING = 0;
    private static final int HEADER_RESET = 1;
    private static final int HEADER_ANIMATION_START = 2;
    /**
     * Each single rotation or fade step lasts this many milliseconds.
     */
    private static final int DURATION = 300;//for alpha , rotationY

    /**
     * The two 8 images share the same drawables and progress helper.
     */
    private ImageView mImage_1, mImage_6, mImage_8_1, mImage_8_2;//四个logo

    //白色logo
    private Drawable mDrawable_1_n, mDrawable_6_n, mDrawable_8_n;
    //黄色logo
    private Drawable mDrawable_1_p, mDrawable_6_p, mDrawable_8_p;
    //按下拉进度生成logo图片
    private DrawableUtil mDrawableUtil1, mDrawableUtil6, mDrawableUtil8;

    private AnimatorSet animatorSet;

    /**
     * True while idle or pulling, so pulling() may redraw the images; false while the refresh
     * animation loops.
     */
    private boolean shouldRefresh = true;//下拉和刷新时候按照不同的loading显示

    /**
     * Handler bound to the main looper, so the flag and view changes happen on the UI thread
     * whichever thread calls refreshing() or reset().
     */
    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HEADER_REFRESHING:
                    // The flag check makes a repeated refreshing call a no-op, so the loop is
                    // never started twice.
                    if(shouldRefresh){
                        shouldRefresh = false;
                        if(animatorSet != null){
                            mImage_1.setImageDrawable(mDrawable_1_p);
                            mImage_6.setImageDrawable(mDrawable_6_p);
                            mImage_8_1.setImageDrawable(mDrawable_8_p);//8-1 8-2需要设置
                            mImage_8_2.setImageDrawable(mDrawable_8_p);
                            safeHandler.obtainMessage(HEADER_ANIMATION_START).sendToTarget();
                        }
                    }
                    break;
                case HEADER_ANIMATION_START:
                    animatorSet.start();
                    break;
                case HEADER_RESET:
                    // The flag is set back before cancel() because cancelling also calls
                    // onAnimationEnd; with the flag already true, that callback does not post
                    // another start.
                    if(!shouldRefresh){
                        shouldRefresh = true;
                        if(animatorSet != null){
                            animatorSet.cancel();
                        }
                        // Drops a start message already queued, so the loop cannot resume after
                        // the reset.
                        removeMessages(HEADER_ANIMATION_START);
                        reset1688Loading();
                    }
                    break;
            }
        }
    };

    public PtrLoading1688Head(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    public void reset() {
        safeHandler.obtainMessage(HEADER_RESET).sendToTarget();
    }

    /**
     * No visual change when the pull passes the release threshold.
     */
    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void refreshing() {
        safeHandler.obtainMessage(HEADER_REFRESHING).sendToTarget();
    }

    @Override
    public void pulling(int top) {
        // Skipped during refreshing so the yellow animated images are not overwritten.
        if(shouldRefresh){
             //根据下拉的高度做高度改变
            int progress = mDrawable_1_n.getIntrinsicHeight()*top / getMeasuredHeight();
            mImage_1.setImageBitmap(mDrawableUtil1.getLoadingBitmap(progress));
            mImage_6.setImageBitmap(mDrawableUtil6.getLoadingBitmap(progress));
            mImage_8_1.setImageBitmap(mDrawableUtil8.getLoadingBitmap(progress));
            mImage_8_2.setImageBitmap(mDrawableUtil8.getLoadingBitmap(progress));
        }
    }

    private void initViews(Context mContext){
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookups search it.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ptr_loading_1688, this);
        mImage_1 = (ImageView) layout.findViewById(R.id.loading1688_1);
        mImage_6 = (ImageView) layout.findViewById(R.id.loading1688_6);
        mImage_8_1 = (ImageView) layout.findViewById(R.id.loading1688_8_1);
        mImage_8_2 = (ImageView) layout.findViewById(R.id.loading1688_8_2);

        mDrawable_1_n = getResources().getDrawable(R.drawable.ptr_loading_1_w);
        mDrawable_1_p = getResources().getDrawable(R.drawable.ptr_loading_1_y);
        mDrawable_6_n = getResources().getDrawable(R.drawable.ptr_loading_6_w);
        mDrawable_6_p = getResources().getDrawable(R.drawable.ptr_loading_6_y);
        mDrawable_8_n = getResources().getDrawable(R.drawable.ptr_loading_8_w);
        mDrawable_8_p = getResources().getDrawable(R.drawable.ptr_loading_8_y);

        // One helper per logo shape builds the partial images used by pulling().
        mDrawableUtil1 = new DrawableUtil(mDrawable_1_n, mDrawable_1_p);
        mDrawableUtil6 = new DrawableUtil(mDrawable_6_n, mDrawable_6_p);
        mDrawableUtil8 = new DrawableUtil(mDrawable_8_n, mDrawable_8_p);

        initAnimation();

    }

    private void initAnimation(){
        // Builds the set only once; later refresh cycles reuse it.
        if(animatorSet == null){
            animatorSet = new AnimatorSet();
            ObjectAnimator rotateYAnimator1F = createAnimator(mImage_1, "rotationY", false);
            ObjectAnimator rotateYAnimator6F = createAnimator(mImage_6, "rotationY", false);
            ObjectAnimator rotateYAnimator8_1F = createAnimator(mImage_8_1, "rotationY", false);
            ObjectAnimator rotateYAnimator8_2F = createAnimator(mImage_8_2, "rotationY", false);

            ObjectAnimator alphaAnimator1F = createAnimator(mImage_1, "alpha", false);
            ObjectAnimator alphaAnimator6F = createAnimator(mImage_6, "alpha", false);
            ObjectAnimator alphaAnimator8_1F = createAnimator(mImage_8_1, "alpha", false);
            ObjectAnimator alphaAnimator8_2F = createAnimator(mImage_8_2, "alpha", false);

            ObjectAnimator rotateYAnimator8_2B = createAnimator(mImage_8_2, "rotationY", true);
            ObjectAnimator rotateYAnimator8_1B = createAnimator(mImage_8_1, "rotationY", true);
            ObjectAnimator rotateYAnimator6B = createAnimator(mImage_6, "rotationY", true);
            ObjectAnimator rotateYAnimator1B = createAnimator(mImage_1, "rotationY", true);

            ObjectAnimator alphaAnimator8_2B = createAnimator(mImage_8_2, "alpha", true);
            ObjectAnimator alphaAnimator8_1B = createAnimator(mImage_8_1, "alpha", true);
            ObjectAnimator alphaAnimator6B = createAnimator(mImage_6, "alpha", true);
            ObjectAnimator alphaAnimator1B = createAnimator(mImage_1, "alpha", true);

            // Each image rotates and fades at the same time.
            animatorSet.play(rotateYAnimator1F).with(alphaAnimator1F);
            animatorSet.play(rotateYAnimator6F).with(alphaAnimator6F);
            animatorSet.play(rotateYAnimator8_1F).with(alphaAnimator8_1F);
            animatorSet.play(rotateYAnimator8_2F).with(alphaAnimator8_2F);

            // Forward pass runs 1, 6, 8_1, 8_2 one after another, each flipping 0 to 360 and
            // fading to 0.3.
            animatorSet.play(rotateYAnimator1F).before(rotateYAnimator6F);
            animatorSet.play(rotateYAnimator6F).before(rotateYAnimator8_1F);
            animatorSet.play(rotateYAnimator8_1F).before(rotateYAnimator8_2F);
            // The last forward step leads straight into the backward pass.
            animatorSet.play(rotateYAnimator8_2F).before(rotateYAnimator8_2B);

            // Backward pass runs in reverse order 8_2, 8_1, 6, 1, flipping 360→0 and fading back
            // to 1. One cycle spans eight 300 ms steps, 2400 ms.
            animatorSet.play(rotateYAnimator8_2B).with(alphaAnimator8_2B);
            animatorSet.play(rotateYAnimator8_1B).with(alphaAnimator8_1B);
            animatorSet.play(rotateYAnimator6B).with(alphaAnimator6B);
            animatorSet.play(rotateYAnimator1B).with(alphaAnimator1B);

            animatorSet.play(rotateYAnimator8_2B).before(rotateYAnimator8_1B);
            animatorSet.play(rotateYAnimator8_1B).before(rotateYAnimator6B);
            animatorSet.play(rotateYAnimator6B).before(rotateYAnimator1B);

            // An interpolator set on an AnimatorSet is given to each child animator, so every 300
            // ms step speeds up on its own.
            animatorSet.setInterpolator(new AccelerateInterpolator(0.5f));
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                // A full cycle that ends while refreshing posts a new start, which makes the
                // animation repeat until reset.
                @Override
                public void onAnimationEnd(Animator animation) {
                    //刷新中时循环播放
                    if(!shouldRefresh){
                        safeHandler.obtainMessage(HEADER_ANIMATION_START).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * isCancel picks the backward values; only the two named property types are given values.
     */
    private ObjectAnimator createAnimator(View view, String type, boolean isCancel){
        ObjectAnimator animator = null;
        if(type.equals("rotationY")){
            // Forward turns 0 to 360 degrees about the vertical axis; backward turns 360 to 0.
            animator = ObjectAnimator.ofFloat(view, type, isCancel?360.0f:0.0f, isCancel?0.0f:360.0f);
        }else if(type.equals("alpha")){
            // Forward fades from 1.0 to 0.3; backward fades from 0.3 to 1.0.
            animator = ObjectAnimator.ofFloat(view, type, isCancel?0.3f:1.0f, isCancel?1.0f:0.3f);
        }
        animator.setDuration(DURATION);
        return animator;
    }

    /**
     * Cancelling the animators leaves the views at whatever rotation and alpha they had reached,
     * so each image is set back to upright, opaque and white by hand.
     */
    public void reset1688Loading(){
        mImage_1.clearAnimation();
        mImage_1.setAlpha(1.0f);
        mImage_1.setRotationY(0.0f);
        mImage_1.setImageDrawable(mDrawable_1_n);
        mImage_6.clearAnimation();
        mImage_6.setAlpha(1.0f);
        mImage_6.setRotationY(0.0f);
        mImage_6.setImageDrawable(mDrawable_6_n);
        mImage_8_1.clearAnimation();
        mImage_8_1.setAlpha(1.0f);
        mImage_8_1.setRotationY(0.0f);
        mImage_8_1.setImageDrawable(mDrawable_8_n);
        mImage_8_2.clearAnimation();
        mImage_8_2.setAlpha(1.0f);
        mImage_8_2.setRotationY(0.0f);
        mImage_8_2.setImageDrawable(mDrawable_8_n);
    }
}
