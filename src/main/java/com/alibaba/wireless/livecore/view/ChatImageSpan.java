/*
 * Draws its drawable centred vertically on the line's text, not at the default image alignment.
 */
package com.alibaba.wireless.livecore.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a chat line, centred on the line's text.
 */
public class ChatImageSpan extends ImageSpan {

    public ChatImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so y + (descent + ascent) / 2 is the text's middle, and half the
        // drawable's height is then taken off: y 40, ascent -20, descent 6 and height 16 give 25.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
