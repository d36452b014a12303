/*
 * Passes each size change of the scroll view to one optional listener after the framework has
 * handled it. A caller compares h with oldh to tell a shrink from a growth, for example 1800 to
 * 1100.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its size changes, e.g. when the soft keyboard shrinks or restores the window.
 */
public class MyAliScrollView extends ScrollView {

    public interface InputKeyStateListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    /**
     * Only one listener is held: setting another replaces it, and null stops the reports.
     */
    private InputKeyStateListener mInputKeyStateListener;

    public MyAliScrollView(Context context) {
        super(context);
    }

    public MyAliScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAliScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputKeyStateListener(InputKeyStateListener listener) {
        mInputKeyStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first so the view's own size handling is finished before the listener reacts.
        super.onSizeChanged(w, h, oldw, oldh);
        if (mInputKeyStateListener != null) {
            mInputKeyStateListener.onResize(w, h, oldw, oldh);
        }
    }
}
