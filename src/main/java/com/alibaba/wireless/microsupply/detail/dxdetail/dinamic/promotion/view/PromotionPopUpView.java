/*
 * Bottom sheet overlay that slides one content view up from below the screen and back down, while
 * fading its own background between transparent and dark. addToActivity attaches the overlay to
 * the Activity's content frame at twice the screen height, and addContentView places the child one
 * screen height down so it starts out of sight. The first show after content is added or removed
 * waits for a global layout pass to read the frame and child heights, caps the child at 80% of the
 * frame in checkHeight, and then shows again. unShow slides the child back to the frame bottom,
 * hides the overlay, and calls the OnDismissListener. Heights, the target Y (upEnd) and the
 * polling counters are shared fields, so addContentView must set the child before show runs.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

public class PromotionPopUpView extends FrameLayout {

    /**
     * Duration in milliseconds of the slide up, the slide down and the background fade.
     */
    public static final int ANIMOTORTIME = 300;
    /**
     * Set when show had to wait for layout; the global layout listener then calls show again and
     * clears it.
     */
    private boolean mHasUp = false;
    /**
     * While true, a click on the overlay itself dismisses it through unShow.
     */
    private boolean mOutsideTouchable = true;

    public PromotionPopUpView(Context context) {
        super(context);
    }

    public PromotionPopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在Activity底部添加内部 View
     *
     * @param activity Activity
     */
    public void addToActivity(Activity activity) {
        // The overlay fills the width and is twice the screen height, which leaves room for the
        // child parked one screen height down.
        activity.addContentView(this, getParams());
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        // The flag is read at click time, so a later setOutsideTouchable call takes effect on the
        // next click.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOutsideTouchable) {
                    unShow();
                }
            }
        });
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        mOutsideTouchable = outsideTouchable;
    }

    public boolean isOutsideTouchable() {
        return mOutsideTouchable;
    }

    /**
     * 添加到布局低部
     *
     * @param view view
     */
    public void addContentView(View view) {
        if (Global.isDebug()) {
            Log.i("PopUpView", "addContentView");
        }
        // Only the latest view is kept in mChild, and every measuring and animation step reads it.
        mChild = view;
        addView(view, getChildParams());
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mListener = listener;
    }

    /**
     * 从布局低部移除
     */
    public void removeContentView() {
        if (Global.isDebug()) {
            Log.i("PopUpView", "addContentView");
        }
        // Clearing the measured height makes the next show wait for a layout pass and measure
        // again.
        mMainViewHeight = 0;
        removeView(mChild);
    }

    /**
     * Target Y for the slide up: frame height minus the shown child height. checkHeight sets it,
     * and the polling loop updates it.
     */
    private float upEnd;

    /**
     * Picks the shown height. With a 1000 px frame the cap is 800: a 900 px child is clamped to
     * 799 px and upEnd becomes 200. A 500 px child is left as it is, upEnd becomes 500, and check
     * is set so that up() polls first.
     */
    private void checkHeight() {
        int height = mFrameHeight;
        int needChange = (int) (height * 0.8);
        if (mMainViewHeight > needChange) {
            //防止高度太大全屏
            LayoutParams layoutParams = (LayoutParams) mChild.getLayoutParams();
            // A child with no params gets new ones that park it at the frame bottom; existing
            // params keep their margin.
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, needChange);
                layoutParams.topMargin = mFrameHeight;
            }
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = needChange - 1;
            // mChild must be a LinearLayout here or the cast throws. Its rows are fitted first, so
            // the layout that setLayoutParams requests picks up both changes.
            changeChild((LinearLayout) mChild, layoutParams.height);
            mChild.setLayoutParams(layoutParams);
            upEnd = mFrameHeight - needChange;
        } else {
            check = true;
            upEnd = mFrameHeight - mMainViewHeight;
        }
    }

    /**
     * Gives the leftover height to the tallest ViewGroup row, judged by current height, after
     * subtracting the measured height of every other row. For example, 799 with a 100 px TextView,
     * a 900 px RecyclerView and an 80 px Button sets the RecyclerView's height to 799 - 100 - 80 =
     * 619. The params are changed in place and apply on the next layout.
     */
    private void changeChild(LinearLayout mChild, int height) {
        if (mChild == null) {
            return;
        }
        int childHeight = 0;
        int count = mChild.getChildCount();
        View info = null;
        for (int i = 0; i < count; i++) {
            View child = mChild.getChildAt(i);
            if (child instanceof ViewGroup) {
                int viewheight = child.getHeight();
                if (viewheight > childHeight) {
                    childHeight = viewheight;
                    // When a taller ViewGroup replaces the previous pick, the previous pick's
                    // measured height now counts against the remainder.
                    if (info != null) {
                        height -= info.getMeasuredHeight();
                    }
                    info = child;
                    continue;
                } else {
                    height -= child.getMeasuredHeight();
                    continue;
                }
            } else {
                height -= child.getMeasuredHeight();
            }
        }
        // With no ViewGroup child, nothing is resized.
        if (info != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
            }
        }
    }

    /**
     * The child fills the width, wraps its height, and starts one screen height down, below the
     * visible area.
     */
    private FrameLayout.LayoutParams getChildParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtil.getScreenHeight();
        return layoutParams;
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight() * 2);
    }

    /**
     * 向上弹出
     */
    public void show() {
        if (Global.isDebug()) {
            Log.i("PopUpView", "show");
        }
        setVisibility(View.VISIBLE);
        // A positive height means an earlier layout pass already measured the child, so the slide
        // and the fade start at once.
        if (mMainViewHeight > 0) {
            if (Global.isDebug()) {
                Log.i("PopUpView", "show run");
            }
            up();
            showBackgroundColorStr(true);
        } else {
            // Otherwise the child is measured first: the one-shot listener reads the heights after
            // this layout request and calls show again, because mHasUp is set.
            registerViewChange();
            requestLayout();
            mHasUp = true;
        }
    }

    private void registerViewChange() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once per registration; below API
                // 16 the older removeGlobalOnLayoutListener name is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The frame height comes from the Activity's content view, so the context must be
                // an Activity or the cast throws.
                mFrameHeight = ((Activity) getContext()).findViewById(android.R.id.content).getHeight();
                mMainViewHeight = mChild.getHeight();
                if (Global.isDebug()) {
                    Log.i("PopUpView", "addContentView  onGlobalLayout " + mMainViewHeight);
                }
                // checkHeight runs before show so that upEnd is ready when the animation starts.
                checkHeight();
                if (mHasUp) {
                    show();
                    mHasUp = false;
                }
            }
        });
    }

    private int mMainViewHeight;
    private View mChild;
    private int mFrameHeight;


    private void realup() {
        // Animates the child's Y from where it is now to upEnd; the listener callbacks are empty.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), upEnd);
        transAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        transAnimator.setDuration(ANIMOTORTIME);
        transAnimator.start();
    }

    /**
     * Polling limit and counter for upRunnable; checkCount goes back to 0 each time polling ends.
     */
    int maxCheck = 30;
    int checkCount = 0;
    /**
     * Set by checkHeight when the child was not clamped, which makes up() poll before it animates.
     */
    boolean check = false;
    Handler handler = new Handler(Looper.getMainLooper());
    // Polls until the child's height settles (or maxCheck is exceeded) before animating up
    Runnable upRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts every 50 ms while the target from the current child height differs from the
            // last one. checkCount passes the test at 0 through 30, so there are at most 31
            // re-posts, about 1.6 s, before realup runs anyway.
            if (upEnd != (mFrameHeight - mChild.getHeight()) && checkCount <= maxCheck) {
                checkCount++;
                upEnd = mFrameHeight - mChild.getHeight();
                handler.postDelayed(upRunnable, 50);
            } else {
                checkCount = 0;
                realup();
            }
        }
    };

    /**
     * Clamped children animate at once; the others wait 50 ms and enter the polling loop.
     */
    private void up() {
        if (check) {
            handler.postDelayed(upRunnable, 50);
        } else {
            realup();
        }
    }

    /**
     * 向下弹出消失
     */
    public void unShow() {
        if (Global.isDebug()) {
            Log.i("PopUpView", "unShow");
        }
        // The slide and the fade run inside a Runnable posted through Handler_, not on the
        // caller's stack.
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                if (Global.isDebug()) {
                    Log.i("PopUpView", "unShow run");
                }
                down();
                showBackgroundColorStr(false);
            }
        });
    }

    private void down() {
        // Slides the child to the frame bottom; the overlay is set to GONE and the listener is
        // told only when the animation ends.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), mFrameHeight);
        transAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        transAnimator.setDuration(ANIMOTORTIME);
        transAnimator.start();
    }

    @TargetApi(11)
    private void showBackgroundColorStr(boolean show) {
        // Keeps the overlay visible during the fade out too; down() hides it at the end of its own
        // 300 ms slide.
        setVisibility(View.VISIBLE);
        ObjectAnimator animator = null;
        if (show) {
            // ObjectAnimator drives the BackgroundColorStr property through setBackgroundColorStr
            // by reflection, using the strings that AlphaColorEvaluator produces.
            animator = ObjectAnimator.ofObject(this, "BackgroundColorStr", new AlphaColorEvaluator(), "#00000000", "#7F000000");
        } else {
            animator = ObjectAnimator.ofObject(this, "BackgroundColorStr", new AlphaColorEvaluator(), "#7F000000", "#00000000");
        }
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(ANIMOTORTIME);
        animator.start();
    }

    /**
     * Null or empty strings are ignored; otherwise Color.parseColor reads the eight-digit form as
     * #AARRGGBB.
     */
    public void setBackgroundColorStr(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        super.setBackgroundColor(Color.parseColor(color));
    }

    @TargetApi(11)
    public static class AlphaColorEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "fraction = " + fraction);
            }
            int startAlpha = 0;
            int startRed = 0;
            int endRed = 0;
            int startBlue = 0;
            int startGreen = 0;
            String start = (String) startValue;
            String end = (String) endValue;
            // Both strings need '#' plus four hex pairs, nine characters in all, or substring
            // throws.
            startRed = Integer.parseInt(start.substring(1, 3), 16);
            startGreen = Integer.parseInt(start.substring(3, 5), 16);
            startBlue = Integer.parseInt(start.substring(5, 7), 16);
            startAlpha = Integer.parseInt(start.substring(7, 9), 16);

            endRed = Integer.parseInt(end.substring(1, 3), 16);

            int red = startRed;
            int green = startGreen;
            int blue = startBlue;
            int alpha = startAlpha;
            String startColor = null;
            if (startRed > endRed) {
                int mAbs = Math.abs(startRed - endRed);
                red = (int) (startRed - fraction * mAbs);
            } else {
                int mAbs = Math.abs(endRed - startRed);
                red = startRed + (int) (fraction * mAbs);
            }
            String myRedStr = getHexString(red);
            String myGreenStr = getHexString(green);
            String myBlueStr = getHexString(blue);
            String myAlphaStr = getHexString(alpha);
            startColor = "#" + myRedStr + myGreenStr + myBlueStr + myAlphaStr;
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "color = " + startColor);
            }
            return startColor;
        }

        /**
         * Pads single-digit values to two hex digits so the string keeps its nine characters and
         * each pair stays in place.
         */
        private String getHexString(int red) {
            String myRedStr = Integer.toHexString(red);
            if (myRedStr.length() == 1) {
                myRedStr = "0" + myRedStr;
            }
            return myRedStr;
        }
    }

    /**
     * Called once the slide-down animation ends, after the overlay is hidden.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener mListener;
}
