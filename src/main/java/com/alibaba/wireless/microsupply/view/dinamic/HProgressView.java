/*
 * Draws a horizontal, rounded progress bar in three layers in onDraw. First comes a filled
 * background, then an outline drawn only when the stroke color differs from the back color, and
 * then a fill from the left edge whose width is the progress fraction times the view width. All
 * state sits in plain fields changed by setters; the setters do not redraw, so callers must
 * invalidate afterwards, as HProgressBarConstructor does. Both Paint objects are created in the
 * constructors and reconfigured on every draw.
 */
package com.alibaba.wireless.microsupply.view.dinamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.core.util.Tools;

public class HProgressView extends View {

    /**
     * A fraction of the width, set from a percentage by setProgress.
     */
    private double progress = 0.0;
    /**
     * These color literals have no alpha byte. That is harmless because onDraw calls setAlpha
     * after setColor, which replaces the alpha channel.
     */
    private int backColor = 0xFDC7B4;
    private int progressColor = 0xFB7133;
    /**
     * It starts equal to progressColor and unlike backColor, so the outline is drawn until
     * setBackColor makes the two equal.
     */
    private int strokeColor = 0xFB7133;
    /**
     * Applies only to the background fill and the outline; the progress fill is always drawn fully
     * opaque.
     */
    private int backAlpha = 255;
    private Paint progressPaint;
    private Paint backPaint;
    /**
     * The corner radius in pixels, shared by all three rounded rectangles.
     */
    private int radius = Tools.dip2px(16);

    public HProgressView(Context context) {
        super(context);
        backPaint = new Paint();
        progressPaint = new Paint();
    }

    public HProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint = new Paint();
        progressPaint = new Paint();
    }

    public void setProgress(int p) {
        // Converts a percentage to a fraction, for example 30 becomes 0.3. The value is not
        // clamped, so the drawn width follows any int given.
        progress = p / 100.0;
    }

    public void setBackColor(int c) {
        // Keeping strokeColor equal to backColor is what switches the outline off in onDraw.
        backColor = c;
        strokeColor = c;
    }

    public void setProgressColor(int pc) {
        progressColor = pc;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBackAlpha(int backAlpha) {
        this.backAlpha = backAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(backColor);
        // setAlpha must come after setColor, because setColor would otherwise overwrite the alpha.
        backPaint.setAlpha(backAlpha);
        backPaint.setAntiAlias(true);
        RectF oval = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(oval, radius, radius, backPaint);
        if (strokeColor != backColor) {
            // The same Paint is reused as a 2 dp stroke and keeps that style until the next draw
            // resets it to FILL.
            backPaint.setStyle(Paint.Style.STROKE);
            backPaint.setStrokeWidth(Tools.dip2px(2));
            backPaint.setColor(strokeColor);
            backPaint.setAlpha(backAlpha);
            RectF oval2 = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(oval2, radius, radius, backPaint);
        }
        // For example, progress 0.4 on a 250 px wide view gives a fill 100 px wide, truncated to
        // int.
        int progressWidth = (int)(progress * getWidth());
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        // Forced to opaque so the fill ignores any alpha in progressColor.
        progressPaint.setAlpha(0xFF);
        progressPaint.setAntiAlias(true);
        RectF oval1 = new RectF(0, 0, progressWidth, getHeight());
        // Drawn last so the progress fill sits on top of the background and the outline.
        canvas.drawRoundRect(oval1, radius, radius, progressPaint);
    }

}
