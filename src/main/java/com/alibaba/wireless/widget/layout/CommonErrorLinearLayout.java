/*
 * A LinearLayout that can set all of its direct children to GONE or VISIBLE in one call. It is
 * also a View.OnClickListener that passes each click on to a listener set through
 * setOnBtnClickListener. The view field is left null here for subclasses to fill.
 */
package com.alibaba.wireless.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CommonErrorLinearLayout extends LinearLayout implements View.OnClickListener {
    protected LinearLayout view = null;
    protected OnClickListener listener = null;

    public CommonErrorLinearLayout(Context context) {
        super(context);
    }

    public CommonErrorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public CommonErrorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only direct children change, and the layout itself stays visible. showAllView makes every
     * child visible, so any earlier per-child visibility is lost.
     */
    public void hideAllView() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void showAllView() {
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped. This layout receives a click only from a view
        // it has been registered on.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setOnBtnClickListener(OnClickListener clickListener) {
        listener = clickListener;
    }

}
