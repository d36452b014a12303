/*
 * Makes a ProgressBar that is indeterminate from either constructor, so it spins with no progress
 * value whether it is made in code or from a layout.
 */
package com.alibaba.wireless.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning progress shown while a live room loads.
 */
public class TBCircularProgress extends ProgressBar {

    public TBCircularProgress(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public TBCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
