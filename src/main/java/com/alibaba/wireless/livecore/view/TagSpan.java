/*
 * Replaces its characters with a rounded rectangle as wide as the text measured at the span's own
 * text size. The rectangle is centred vertically in the line, and the text is drawn centred inside
 * it. Sizes become pixels once, in the constructor. Measuring and drawing use a copy of the given
 * paint, so the line's paint keeps its size and colour.
 */
package com.alibaba.wireless.livecore.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * Draws its text as a small rounded tag (e.g. a viewer's fan level in the chat).
 */
public class TagSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int foregroundColor;
    private final float textSize;
    private final float backgroundHeight;
    private final float radius;

    /**
     * @param inDp when true textSize, backgroundHeight and radius are dp, else pixels
     */
    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight, int radius,
                   boolean inDp) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        this.textSize = inDp ? DisplayUtil.dipToPixel(textSize) : textSize;
        this.backgroundHeight = inDp ? DisplayUtil.dipToPixel(backgroundHeight) : backgroundHeight;
        this.radius = inDp ? DisplayUtil.dipToPixel(radius) : radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        // fm is left untouched, so the line height comes from the surrounding text, not from the
        // tag.
        return Math.round(p.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        float width = p.measureText(text, start, end);
        float centerY = (top + bottom) / 2f;
        RectF rect = new RectF(x, centerY - backgroundHeight / 2f, x + width, centerY + backgroundHeight / 2f);
        p.setColor(backgroundColor);
        // The radius is capped at half the height, so corners go no rounder than a pill: height 16
        // with radius 20 draws with radius 8.
        canvas.drawRoundRect(rect, Math.min(radius, backgroundHeight / 2f), Math.min(radius, backgroundHeight / 2f), p);
        p.setColor(foregroundColor);
        Paint.FontMetrics m = p.getFontMetrics();
        // The baseline is shifted so the glyphs' middle, where ascent is negative, lands on
        // centerY.
        canvas.drawText(text, start, end, x, centerY - (m.ascent + m.descent) / 2f, p);
    }
}
