/*
 * Draws a white rectangle that rises from the bottom edge in proportion to progress/max, inside
 * the padding. setMax and setProgress store clamped values and invalidate, so onDraw computes the
 * fill again on the next frame.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar that fills from the bottom up (the voice level while recording); progress 0..max.
 */
public class VerticalProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        // A max of zero or less becomes 1, so the division in onDraw never divides by zero.
        mMax = max > 0 ? max : 1;
        invalidate();
    }

    public synchronized void setProgress(int progress) {
        // Progress is clamped to 0..mMax using whatever max is set at the time of the call.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // With 100px of inner height, no padding and progress 30 of 100, top = 100 * (1 - 0.3) =
        // 70, so the rectangle spans 70..100.
        float top = getPaddingTop() + h * (1f - (float) mProgress / mMax);
        canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), mPaint);
    }
}
