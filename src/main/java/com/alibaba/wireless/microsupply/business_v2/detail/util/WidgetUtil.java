/*
 * Layout helpers that compare the horizontal edges of two views. A further helper shrinks a
 * TextView's paint size until a string fits a given width.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class WidgetUtil {
    /**
     * True when the left view's right edge reaches or passes the right view's left edge; false if
     * either view is null. Edges are relative to each view's parent.
     */
    public static boolean isViewCollision(View viewleft, View viewright) {
        if (viewleft != null && viewright != null && viewleft.getRight() >= viewright.getLeft()) {
            return true;
        }
        return false;
    }

    public static void autoSizeTextView(TextView textview, String content, int width){
        if (textview != null && !TextUtils.isEmpty(content)) {
            Paint textPaint = textview.getPaint();
            // 获取TextView 中的文字大小
            int textViewSize = (int)textPaint.getTextSize();
            //获取TextView中的文字显示范围
            int viewWidth = width;
            int step = 2;
            // Steps down 2 px at a time from the current size. Example: size 15 tries 15, 13, …,
            // 1. If nothing fits, the last size tried stays set: 1 for an odd start, 2 for an even
            // one.
            for (int i = textViewSize; i >= 1; i -= step) {
                textPaint.setTextSize(i);
                float textWidth = textPaint.measureText(content);
                if (textWidth <= viewWidth) {
                   return;
                }
            }
        }
    }


    /**
     * Positive result means overlap in pixels. Null input gives -1, the same value a one-pixel gap
     * gives.
     */
    public static int getViewCollision(View viewleft, View viewright) {
        if (viewleft != null && viewright != null) {
            return viewleft.getRight() - viewright.getLeft();
        }
        return -1;
    }
}
