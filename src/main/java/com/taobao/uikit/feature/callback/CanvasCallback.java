/*
 * Declares before and after hooks, each given the Canvas, around a view's onDraw, draw and
 * dispatchDraw steps.
 */
package com.taobao.uikit.feature.callback;

import android.graphics.Canvas;

public interface CanvasCallback {
    public void beforeOnDraw(Canvas canvas);
    public void afterOnDraw(Canvas canvas);
    public void beforeDraw(Canvas canvas);
    public void afterDraw(Canvas canvas);
    public void beforeDispatchDraw(Canvas canvas);
    public void afterDispatchDraw(Canvas canvas);
}
