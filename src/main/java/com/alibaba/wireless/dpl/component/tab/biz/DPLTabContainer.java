/*
 * Lays out tab views in a horizontal row and paints a bar along its bottom edge under the selected
 * tab. setIndicatorPosition takes a tab position and a fraction of the way toward the next tab.
 * Each setter invalidates the view so that dispatchDraw repaints with the new values.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The strip of tab views inside a DPLTabLayout; it draws the indicator under the selected tab,
 * moving between tabs as a pager scrolls.
 */
public class DPLTabContainer extends LinearLayout {

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private int mSelectedPosition;
    private float mSelectionOffset;

    public DPLTabContainer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The default bar height is 2dp in pixels, e.g. 4 at density 2; the cast truncates any
        // fraction.
        mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(0xFFFF7300);
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public void setIndicatorWidth(int width) {
        mIndicatorWidth = width;
        invalidate();
    }

    public void setIndicatorPosition(int position, float offset) {
        mSelectedPosition = position;
        mSelectionOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children, so it lies on top of them.
        super.dispatchDraw(canvas);
        // Nothing is drawn for a zero or negative height, or for a position outside the children,
        // as on an empty strip.
        if (mIndicatorHeight <= 0 || mSelectedPosition < 0 || mSelectedPosition >= getChildCount()) {
            return;
        }
        View selected = getChildAt(mSelectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // This blends the edges toward the next tab. At position 1 and offset 0.25, with tab 1
        // spanning 100..200 and tab 2 spanning 200..320, the bar spans 125..230.
        if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
            View next = getChildAt(mSelectedPosition + 1);
            left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
            right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
        }
        // A set width that is narrower than the span shrinks the bar about its centre: width 40
        // over 125..230 gives 157.5..197.5.
        if (mIndicatorWidth > 0 && right - left > mIndicatorWidth) {
            float center = (left + right) / 2;
            left = center - mIndicatorWidth / 2f;
            right = center + mIndicatorWidth / 2f;
        }
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
