package com.alibaba.wireless.share.util;

import android.util.TypedValue;

import com.alibaba.wireless.util.AppUtil;

/**
 * Text size conversions of the share cards.
 */
public class FontSizeUtil {

	/** sp to pixels with the screen's scaled density. */
	public static int sp2px(float spValue) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
				AppUtil.getApplication().getResources().getDisplayMetrics()) + 0.5f);
	}
}
