/*
 * View that sets its background from a color string instead of a color int.
 */
package com.alibaba.wireless.photopicker.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class BackgroudStrView extends View {
    @TargetApi(21)
    public BackgroudStrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BackgroudStrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackgroudStrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroudStrView(Context context) {
        super(context);
    }

    /**
     * 传入一串颜色字符串 比如#380000
     */
    public void setBackgroundColorStr(String color) {
        // Null or empty input leaves the current background unchanged; any other string goes to
        // Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
        if (!TextUtils.isEmpty(color)) {
            int colorinteger = Color.parseColor(color);
            super.setBackgroundColor(colorinteger);
        }
    }
}
