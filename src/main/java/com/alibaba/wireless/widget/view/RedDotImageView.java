/*
 * Draws a red dot over the image's top right corner, inside the padding, whenever the last call
 * was showRedDot(true).
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that can carry a small red dot in its top right corner (something new behind it).
 */
public class RedDotImageView extends ImageView {

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowRedDot;

    public RedDotImageView(Context context) {
        super(context);
        mDotPaint.setColor(Color.RED);
    }

    public RedDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(Color.RED);
    }

    public RedDotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDotPaint.setColor(Color.RED);
    }

    public void showRedDot(boolean show) {
        // Redraws only on a real change, so repeated calls with the same value cost nothing.
        if (mShowRedDot != show) {
            mShowRedDot = show;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowRedDot) {
            // The radius is 3 dp. At density 2 it is 6 px, so in a 100 px view with padding 4 the
            // centre is at (90, 10).
            float radius = getResources().getDisplayMetrics().density * 3;
            canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, mDotPaint);
        }
    }
}
