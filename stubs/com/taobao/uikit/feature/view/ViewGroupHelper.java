// Stand-in for the Taobao UIKit SDK (not served): lets features call a view group's protected child steps.
package com.taobao.uikit.feature.view;

import android.graphics.Canvas;
import android.view.View;

public interface ViewGroupHelper {
    void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec, int dynamic);

    boolean drawChild(Canvas canvas, View child, long drawingTime, int drawingPosition);
}
