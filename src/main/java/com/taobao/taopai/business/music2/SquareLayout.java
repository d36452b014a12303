/*
 * A RelativeLayout whose height is measured from its width, so it lays out as a square.
 */
package com.taobao.taopai.business.music2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {


    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions and heightMeasureSpec is ignored, so an
        // exact 300px width also yields an exact 300px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
