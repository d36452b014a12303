/*
 * Shows a countdown split into day, hour, minute and second TextViews, driven by a
 * CybCountDownTimer. setFuture replaces any running timer with a new one whose ticks write the
 * four fields and whose finish posts a DXOfferRefreshEvent for the set offer id. The timer is
 * paused and resumed around window attach and detach, window visibility changes and screen-off or
 * unlock broadcasts, with isFinish keeping a completed countdown from restarting. The styling
 * setters apply one text size, color or background to all four digit fields, and the sub-text
 * color to the three unit labels.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dxui.countdown;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.dxdetail.event.DXOfferRefreshEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.widget.CybCountDownTimer;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.log.DinamicLog;

import de.greenrobot.event.EventBus;

/**
 * 倒计时视图，显示天、时、分、秒
 */

@SuppressLint("AppCompatCustomView")
public class CybCountDownView extends LinearLayout {

    private TextView dayTv;
    private TextView hourTv;
    private TextView minTv;
    private TextView secTv;

    private TextView dayDescTv;
    private TextView hourDescTv;
    private TextView minDescTv;

    private long offerId;


    private boolean isAttached;
    private boolean isFinish;
    private CybCountDownTimer mTimer;
    /**
     * Registered only while attached to a window: screen off pauses the timer, and unlock resumes
     * it only if the view is shown and the countdown has not finished.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTimer == null) {
                return;
            }
            final String action = intent.getAction();

            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mTimer.cancel();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                //解锁后仅在可见且未结束时继续计时
                if (isShown() && !isFinish) {
                    mTimer.start();
                } else {
                    mTimer.cancel();
                }
            }
        }
    };

    public CybCountDownView(Context context) {
        super(context);
        initView();
    }

    public CybCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CybCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and then added, so the layout's root becomes this
        // LinearLayout's single child and the lookups below search that subtree.
        View root = inflater.inflate(R.layout.cyb_od_count_down_layout, this, false);
        addView(root);

        dayTv = findViewById(R.id.day);
        hourTv = findViewById(R.id.hour);
        minTv = findViewById(R.id.min);
        secTv = findViewById(R.id.sec);

        dayDescTv = findViewById(R.id.day_desc);
        hourDescTv = findViewById(R.id.hour_desc);
        minDescTv = findViewById(R.id.min_desc);

    }


    public void setFuture(long future) {
        // A non-positive duration returns at once, leaving any existing timer and isFinish as they
        // are.
        if (future <= 0) {
            return;
        }

        // The old timer is cancelled before it is replaced, so two timers never write the same
        // fields.
        CybCountDownTimer timer = mTimer;
        if (timer != null) {
            timer.cancel();
        }
        // Reset so the attach, visibility and unlock handlers may start the new timer.
        isFinish = false;

        mTimer = new CybCountDownTimer(future) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onTickImpl(String dd, String hh, String mm, String ss) {
                super.onTickImpl(dd, hh, mm, ss);

                // Guards against ticks arriving before the fields are found.
                if (dayTv == null || hourTv == null || minTv == null || secTv == null) {
                    return;
                }

                // The day field and its label are hidden when the day string is exactly "0".
                if ("0".equals(dd)) {
                    dayTv.setVisibility(GONE);
                    dayDescTv.setVisibility(GONE);
                }

                dayTv.setText(dd);
                hourTv.setText(hh);
                minTv.setText(mm);
                secTv.setText(ss);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Marks completion so the attach, visibility and unlock handlers do not start this
                // timer again.
                isFinish = true;
                // offerId stays 0 unless setOfferId set it; only a positive id triggers the
                // refresh event, with the id sent as a string.
                if (offerId > 0) {
                    EventBus.getDefault().post(new DXOfferRefreshEvent(offerId + ""));
                }
            }
        };
        mTimer.start();
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public void setItemWidth(int width) {
        setTvWidth(dayTv, width);
        setTvWidth(hourTv, width);
        setTvWidth(minTv, width);
        setTvWidth(secTv, width);
    }

    /**
     * Relies on the field already having layout params, which views inflated under a parent are
     * given.
     */
    private void setTvWidth(TextView tv, int width) {
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        layoutParams.width = width;
        tv.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        CybCountDownTimer timer = mTimer;
        // Resumes an unfinished countdown when the view is attached again.
        if (timer != null && !isFinish) {
            timer.start();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        Context context = getContext();
        // Registered on each attach and unregistered on detach, so the receiver lives only as long
        // as the window attachment.
        context.registerReceiver(mReceiver, filter);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        CybCountDownTimer timer = mTimer;
        if (timer != null) {
            timer.cancel();
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the error is logged so detach still completes.
        try {
            Context context = getContext();
            context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            DinamicLog.e("DCountDownTimerView", e);
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mTimer == null) {
            return;
        }

        // Any state other than VISIBLE, such as INVISIBLE or GONE, pauses the timer; it restarts
        // only while unfinished.
        if (visibility == VISIBLE && !isFinish) {
            mTimer.start();
        } else {
            mTimer.cancel();
        }
    }

    public void setTextSize(int unit, float size) {
        dayTv.setTextSize(unit, size);
        hourTv.setTextSize(unit, size);
        minTv.setTextSize(unit, size);
        secTv.setTextSize(unit, size);

    }

    public void setTextColor(int color) {
        dayTv.setTextColor(color);
        hourTv.setTextColor(color);
        minTv.setTextColor(color);
        secTv.setTextColor(color);
    }

    public void setTextBackgroundColor(int backgroundColor) {
        // Each field gets its own drawable, filled with the color and with corners of 3 dip passed
        // through DisplayUtil.dipToPixel.
        dayTv.setBackgroundDrawable(createColorDrawable(backgroundColor));
        hourTv.setBackgroundDrawable(createColorDrawable(backgroundColor));
        minTv.setBackgroundDrawable(createColorDrawable(backgroundColor));
        secTv.setBackgroundDrawable(createColorDrawable(backgroundColor));
    }

    private Drawable createColorDrawable(int fillColor) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(DisplayUtil.dipToPixel(3.0F));
        return gradientDrawable;
    }

    public void setSubTextColor(int color) {
        // Only the day, hour and minute labels exist; the seconds field has no label to color.
        dayDescTv.setTextColor(color);
        hourDescTv.setTextColor(color);
        minDescTv.setTextColor(color);
    }
}
