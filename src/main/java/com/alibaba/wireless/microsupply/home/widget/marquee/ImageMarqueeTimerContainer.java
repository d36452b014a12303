/*
 * Shows adapter pages one at a time in a ViewSwitcher, sliding each new page up from below on a
 * repeating HandlerTimer. setMarqueeAdapter installs the view factory and starts ticking; each
 * tick binds the next index into the hidden view and switches to it. The window visibility, window
 * focus and view visibility callbacks pause the timer when the view is not shown or the window
 * lacks focus, and resume it otherwise. Detaching destroys the timer.
 */
package com.alibaba.wireless.microsupply.home.widget.marquee;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.utils.HandlerTimer;

public class ImageMarqueeTimerContainer extends LinearLayout {
    /**
     * Static, so a duration taken from one adapter applies to every container that sets up its
     * animations afterwards.
     */
    private static int anim_duration = 500;
    private ImageMarqueeAdapter mAadpter;
    private ViewSwitcher vsSwitch;
    private Context mContext;
    private LayoutInflater mInflater;
    private int timeInterval = 3000;
    @Nullable
    protected HandlerTimer mTimer;
    /**
     * Cached because onWindowVisibilityChanged and onVisibilityChanged need the last known focus
     * state to decide whether to resume.
     */
    protected boolean mHasWindowFocus = true;
    protected boolean mHasWindowDetached = false;
    /**
     * Counts ticks without bound; the adapter reduces it modulo its list size.
     */
    private int mgsIndexSel = 0;

    public ImageMarqueeTimerContainer(Context context) {
        super(context);
        init(context, null, -1);
    }

    public ImageMarqueeTimerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public ImageMarqueeTimerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.image_marquee_container, this);
        vsSwitch = (ViewSwitcher) findViewById(R.id.marq_switcher);
        setupSwitchAnimation();
    }


    public void setMarqueeAdapter(ImageMarqueeAdapter adapter) {
        if (mAadpter != adapter) {
            mAadpter = adapter;
        }
        if (mAadpter != null) {
            initWithAdapter();
        }
    }

    public ImageMarqueeAdapter getAadpter(){
        return mAadpter;
    }

    public void setTimeInterval(int interval) {
        timeInterval = interval;

        onTimerDestroy();
        // Unlike onTimerStart, this does not tick right away, so the first switch waits one
        // interval.
        mTimer = new HandlerTimer(interval, new Runnable() {
            @Override
            public void run() {
                onTicket();
            }
        });
        mTimer.start();
    }

    protected void initWithAdapter() {
        onTimerStop();

        // Clears old pages before setting the factory, which ViewSwitcher then uses to create its
        // child views.
        vsSwitch.removeAllViews();

        mInflater = LayoutInflater.from(mContext);
        vsSwitch.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mAadpter.onCreateView(mInflater, vsSwitch);
            }
        });
        int time = mAadpter.getMarqueeTime();
        // Values of 0 or less keep the current interval, so either the default 3000 or a period
        // set earlier stays in effect.
        if (time > 0) {
            timeInterval = time;
        }
        int at = mAadpter.getMarqueeAnimationTime();
        if (at > 0) {
            anim_duration = at;
        }

        onTimerStart();

    }

    private void setupSwitchAnimation() {
        // 设置切换效果
        int height = DisplayUtil.dipToPixel(50);
        Log.e("Home", "switch height : " + height);

        // The incoming view slides up from 50dp below into place while the outgoing view moves the
        // same distance up, which gives an upward scroll.
        TranslateAnimation transIn = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, height,
                Animation.ABSOLUTE, 0);
        transIn.setFillAfter(false);
        transIn.setDuration(anim_duration);
        vsSwitch.setInAnimation(transIn);

        TranslateAnimation transOut = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -height);
        transOut.setFillAfter(false);
        transOut.setDuration(anim_duration);
        vsSwitch.setOutAnimation(transOut);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            onTimerStop();
        } else if (isShown() && mHasWindowFocus) {
            onTimerStart();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.mHasWindowFocus = hasWindowFocus;
        if (this.isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.isShown() && mHasWindowFocus) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        // Starts without checking focus, and builds a new timer because detaching set it to null.
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        // Stops and drops the timer so a later attach creates a fresh one.
        onTimerDestroy();
    }

    protected void onTimerStart() {
        if (mAadpter == null) return;
        if (mTimer == null) {
            mTimer = new HandlerTimer(timeInterval, new Runnable() {
                @Override
                public void run() {
                    onTicket();
                }
            });
        }
        // Ticks immediately, so every start also advances one page before the timer's first
        // interval.
        onTicket();
        mTimer.start();
    }

    protected void onTimerStop() {
        if(mTimer != null) {
            // Pausing keeps the timer object so a later start can reuse it.
            mTimer.pause();
        }
    }

    protected void onTimerDestroy() {
        HandlerTimer timer = mTimer;
        if (timer != null) {
            timer.stop();
            mTimer = null;
        }
    }

    private void onTicket() {
        // The next view is the switcher's hidden child; null means no views have been created yet.
        final View next = vsSwitch.getNextView();
        if (next == null) {
            return;
        }

        mAadpter.onUpdateView(next, mgsIndexSel);
        mgsIndexSel++;
        // Resets to 0 if the counter overflows past the int maximum, keeping the adapter's modulo
        // non-negative.
        if (mgsIndexSel < 0) {
            mgsIndexSel = 0;
        }
        vsSwitch.showNext();
    }
}
