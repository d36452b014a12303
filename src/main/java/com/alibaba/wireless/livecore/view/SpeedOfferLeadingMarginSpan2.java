/*
 * Gives the first lines of a paragraph a left margin of the given pixels and the rest none; it
 * draws nothing in the margin itself.
 */
package com.alibaba.wireless.livecore.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of an offer title, leaving room for the tag drawn over their start.
 */
public class SpeedOfferLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {

    private final int lines;
    private final int margin;

    public SpeedOfferLeadingMarginSpan2(int lines, int margin) {
        this.lines = lines;
        this.margin = margin;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
