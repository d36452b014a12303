/*
 * Text view that counts down the integer it displays, lowering it by one on each tick of a
 * HandlerTimer until it reaches 0. Window and view visibility changes pause and resume the timer,
 * attaching starts it, and detaching stops and drops it so the next start builds a fresh one.
 * isTimerRunning keeps repeated start calls from starting the same timer twice.
 */
package com.alibaba.wireless.cybertron.dinamicx.widgetnode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.android.dinamic.view.HandlerTimer;
import com.taobao.android.dinamicx.view.DXNativeTextView;

public class CountDownTextView extends DXNativeTextView {
    protected boolean mHasWindowDetached = false;
    private HandlerTimer mTimer;
    private boolean isTimerRunning = false;

    public CountDownTextView(Context context) {
        super(context);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            onTimerStop();
        } else {
            onTimerStart();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            onTimerStart();
        } else {
            onTimerStop();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHasWindowDetached = false;
        onTimerStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHasWindowDetached = true;
        onTimerDestroy();
    }

    /**
     * Returns at once while running, and the flag is set before start, so onRenderView and the
     * visibility callbacks can all call this without stacking timers.
     */
    public void onTimerStart() {
        if (isTimerRunning) return;
        if (mTimer != null) {
            isTimerRunning = true;
            mTimer.start();
        } else {
            mTimer = new HandlerTimer(new Runnable() {
                @Override
                public void run() {
                    onTicket();
                }
            });
            isTimerRunning = true;
            mTimer.start();
        }
    }

    protected void onTimerStop() {
        if (mTimer != null) {
            isTimerRunning = false;
            mTimer.pause();
        }
    }

    protected void onTimerDestroy() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
            isTimerRunning = false;
        }
    }


    /**
     * Parses the current text as an int: 5 becomes 4, 0 stays as it is, and non-numeric text
     * throws, which is caught and printed.
     */
    private void onTicket() {
        try {
            int second = Integer.parseInt(getText().toString());
            if (second > 0) {
                setText("" + (second - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
