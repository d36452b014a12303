/*
 * Creates one Canvas that fills this overlay and is added in every constructor, then hands that
 * same instance out through getCanvas. Callers place their content on the canvas rather than on
 * the container itself.
 */
package com.alibaba.wireless.popview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 浮层，一个浮层上挂了一个画布
 */
public class PopViewContainer extends FrameLayout {


    /**
     * Created once in initialize and never replaced, so getCanvas always returns the same view.
     */
    private Canvas mPageCanvas;

    public PopViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context);
    }

    public PopViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public PopViewContainer(Context context) {
        super(context);

        initialize(context);
    }

    /**
     * 初始化
     */
    private void initialize(Context context) {
        mPageCanvas = new Canvas(context);
        FrameLayout.LayoutParams pageCanvasLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on both axes makes the canvas cover the whole container.
        addView(mPageCanvas, pageCanvasLayoutParam);
    }

    /**
     * 获得画布（内容填充地区）
     */
    public Canvas getCanvas(){
        return mPageCanvas;
    }

}
