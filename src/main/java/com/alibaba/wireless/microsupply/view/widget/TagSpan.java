/*
 * Replaces a run of text with the same text drawn over a background, either a solid colour or a
 * drawable, whose height is fixed and which is centred vertically in the line. getSize sets the
 * paint to the span's text size and returns the text width. draw uses that width for the
 * background and then draws the text in the foreground colour.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 
 * 一站直发标签
 * 
 */

public class TagSpan extends ReplacementSpan {

	private int					backgroundHeight;

	private int					textSize;

	private int					backgroundColor;

	private int					foregroundColor;

	private Drawable			backgroundDrawable;

	// 0 default color background, 1 drawable background
	private int					type	= 0;

	public TagSpan(int textSize, int backgroundHeight) {
		// Defaults are a #bfbfbf background and #ffffff text, with both sizes given in dp.
		this(Color.parseColor("#bfbfbf"), Color.parseColor("#ffffff"),
				textSize, backgroundHeight, true);
	}

	public TagSpan(int backgroundColor, int foregroundColor, int textSize,
			int backgroundHeight, boolean convertValue2Item) {
		this.backgroundColor = backgroundColor;
		this.foregroundColor = foregroundColor;
		// When the flag is true, the sizes are dp and are converted to pixels; otherwise they are
		// taken as pixels.
		if (convertValue2Item) {
			this.textSize = DisplayUtil.dipToPixel(textSize);
			this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
		} else {
			this.textSize = textSize;
			this.backgroundHeight = backgroundHeight;
		}
	}

	public TagSpan(int textSize, int foregroundColor, int bgDrawableRes,
			int height) {
		// This constructor always treats the sizes as dp and loads the background drawable from
		// the application's resources, switching draw to the drawable path.
		this.textSize = DisplayUtil.dipToPixel(textSize);
		this.backgroundHeight = DisplayUtil.dipToPixel(height);
		this.foregroundColor = foregroundColor;

		Context ctx = AppUtil.getApplication();
		this.backgroundDrawable = ctx.getResources().getDrawable(bgDrawableRes);
		this.type = 1;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		paint.setTextSize(this.textSize);
		// The font metrics are left alone, so the span does not change the line height.
		return Math.round(paint.measureText(text, start, end));
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {

		int height = bottom - top;
		// Example: top 0, bottom 60 and a background height of 40 give a rectangle from 10 to 50.
		int bgTopPx = top + (height - this.backgroundHeight) / 2;
		int bgLeftPx = (int) x;
		Rect rec = new Rect(bgLeftPx, bgTopPx, bgLeftPx
				+ (int) paint.measureText(text, start, end), bottom
				- (height - this.backgroundHeight) / 2);
		if (this.type == 0) {
			paint.setColor(this.backgroundColor);
			canvas.drawRect(rec, paint);
		} else {
			backgroundDrawable.setBounds(rec);
			backgroundDrawable.draw(canvas);
		}

		paint.setColor(this.foregroundColor);
		// Baseline that centres the glyphs in the height. Example: top 0, height 60, ascent -30,
		// descent 8 gives 0 + 30 + 11 = 41.
		canvas.drawText(text, start, end, x, (int) (top + height / 2 - (paint.descent() + paint
				.ascent()) / 2), paint);
	}
}
