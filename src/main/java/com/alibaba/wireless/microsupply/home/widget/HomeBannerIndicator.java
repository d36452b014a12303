/*
 * Draws a page indicator as a row of rounded pills: the current page is a wider pill in the focus
 * colour, and the others are narrower pills in the unfocus colour. The constructor sets dp-based
 * sizes and may override the colours from styled attributes. onMeasure derives the width from the
 * page count, and onDraw lays the pills left to right using the total and index supplied by
 * IndicatorView. Nothing is drawn for fewer than two pages.
 */
package com.alibaba.wireless.microsupply.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.alibaba.wireless.divine_common_ui.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.IndicatorView;

public class HomeBannerIndicator extends IndicatorView {
    /**
     * This is the width of an unselected pill, set to 4dp in the constructor.
     */
    private int mSmallRectWidth;

    /**
     * 当前 rect的宽度
     */
    private int mRectWidth;

    /**
     * This is the gap after each pill. Measuring counts one gap per adjacent pair.
     */
    private int mGapMargin = DisplayUtil.dipToPixel(3);

    private int mFocusColor = Color.parseColor("#ffffff");

    /**
     * The default unfocus colour is white with alpha 0x80, about half opacity.
     */
    private int mUnfocusColor = Color.parseColor("#80FFFFFF");

    private Paint mPaint;


    public HomeBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mSmallRectWidth = DisplayUtil.dipToPixel(4);
        mRectWidth = DisplayUtil.dipToPixel(8);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The colours are read from attrs only in this branch.
        if (attrs != null) {
            // A missing attribute keeps the field's default colour.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            mFocusColor = a.getColor(R.styleable.IndicatorView_uik_focusColor, mFocusColor);
            mUnfocusColor = a.getColor(R.styleable.IndicatorView_uik_unfocusColor, mUnfocusColor);
            a.recycle();
        }
    }

    public HomeBannerIndicator(Context context) {
        this(context, null, 0);
    }

    public HomeBannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth;
        int desiredHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // In EXACTLY mode the width is the larger of the content width and the spec size, so the
        // view can measure wider than the spec. AT_MOST caps it at the spec size, and UNSPECIFIED
        // uses the content width. The height is always the spec size.
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = Math.max(getDesiredWidth(), widthSize);
        } else {
            desiredWidth = getDesiredWidth();
            if (widthMode == MeasureSpec.AT_MOST) {
                desiredWidth = Math.min(desiredWidth, widthSize);
            }
        }
        desiredHeight = heightSize;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    private int getDesiredWidth() {
        // This is one wide pill plus a small pill and gap for each other page. Example: 5 pages at
        // density 2 give 16 + 4 × (8 + 6) = 72 px plus padding.
        return mRectWidth + (getTotal() - 1) * (mSmallRectWidth + mGapMargin) + getPaddingLeft() + getPaddingRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        if (getTotal() > 1) {

            float top = getPaddingTop();
            float bottom = getMeasuredHeight() - getPaddingBottom();

            float left = getPaddingLeft();
            // right only carries the next left position from one iteration to the next.
            float right = getPaddingLeft();

            // The end-cap radius is half the pill height. Each pill is two caps joined by a
            // rect running from left+r to left+width-r.
            float endCircleXOffset = (bottom - top) / 2;

            for (int i = 0; i < getTotal(); i++) {
                // Each pill advances left by its own width plus the gap, so pills after the
                // current one are shifted by the width difference.
                if (i == getIndex()) {
                    // 画当前
                    mPaint.setColor(mFocusColor);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(left + endCircleXOffset, top + endCircleXOffset, endCircleXOffset, mPaint);
                    canvas.drawCircle(left + mRectWidth - endCircleXOffset, top + endCircleXOffset, endCircleXOffset, mPaint);
                    canvas.drawRect(left + endCircleXOffset, top, left + mRectWidth - endCircleXOffset, bottom, mPaint);
                    // Example at density 2 (small 8 px, wide 16 px, gap 6 px) with index 1: pill 0
                    // spans 0..8, pill 1 spans 14..30, and pill 2 starts at 36, before left
                    // padding.
                    right = left + mRectWidth + mGapMargin;
                } else {
                    // 画未选状态
                    mPaint.setColor(mUnfocusColor);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(left + endCircleXOffset, top + endCircleXOffset, endCircleXOffset, mPaint);
                    canvas.drawCircle(left + mSmallRectWidth - endCircleXOffset, top + endCircleXOffset, endCircleXOffset, mPaint);
                    canvas.drawRect(left + endCircleXOffset, top, left + mSmallRectWidth - endCircleXOffset, bottom, mPaint);
                    right = left + mSmallRectWidth + mGapMargin;
                }

                left = right;
            }
        }
    }
}
