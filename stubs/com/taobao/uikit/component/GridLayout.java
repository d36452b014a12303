// Stand-in for the UIKit library (not served): the views and features that the app calls.
package com.taobao.uikit.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of cells, laid out in rows and columns.
 */
public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
