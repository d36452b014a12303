/*
 * Draws a run of text as a white label on a filled gradient badge that is as wide as the text plus
 * padding on both sides. getSize measures the text and stores the badge width, and draw reuses
 * that stored width.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

public class FrameSpan extends ReplacementSpan {
    private final Paint mPaint;
    private int mWidth;

    private int paddingHorizontal;

    private Shader mShader;


    public FrameSpan() {
        this(0);
    }

    public FrameSpan(int paddingHorizontal) {
        this.paddingHorizontal = paddingHorizontal;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#FFA75C"));
        mPaint.setAntiAlias(true);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Example: 50 px of text with padding 6 gives 62. fm is left untouched, so the line height
        // follows the surrounding text.
        mWidth = (int) paint.measureText(text, start, end) + 2 * paddingHorizontal;
        return mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        if (fm != null) {
            // bottom becomes the line's top plus the font's full height, not the line's bottom
            // coordinate.
            bottom = top + (int) (fm.bottom - fm.top);
        }
        // The gradient is built once from the first draw's width, x and bottom, and later draws
        // reuse it even at another position.
        if (mShader == null){
            mShader = new LinearGradient(0,0,mWidth+x,bottom, Color.parseColor("#FFA75C"), Color.parseColor("#FF5800"), Shader.TileMode.REPEAT);
            mPaint.setShader(mShader);
        }
        // The float rounded-rect overload needs API 21, so older devices get square corners. The
        // top is inset by 5 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(x, top + 5, x + mWidth, bottom, 3f, 3f, mPaint);
        } else {
            canvas.drawRect(x, top + 5, x + mWidth, bottom, mPaint);
        }
        // This recolors the text paint passed in by the layout, then draws the text inset by the
        // padding.
        paint.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x + paddingHorizontal, y, paint);
    }
}
