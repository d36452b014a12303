// Stand-in for the UIKit library (not served): the views and features that the app calls.
package com.taobao.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of a banner: one dot per page (total), the current one (index) in the focus colour.
 */
public class IndicatorView extends View {

    private int mTotal;
    private int mIndex;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFocusColor = Color.WHITE;
    private int mUnfocusColor = 0x80FFFFFF;

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getTotal() {
        return mTotal;
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTotal <= 1) {
            return;
        }
        float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = getPaddingLeft() + radius;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < mTotal; i++) {
            mPaint.setColor(i == mIndex ? mFocusColor : mUnfocusColor);
            canvas.drawCircle(x, y, radius, mPaint);
            x += radius * 3;
        }
    }
}
