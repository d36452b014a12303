/*
 * Declares hooks before and after onMeasure, passing the width and height measure specs.
 */
package com.taobao.uikit.feature.callback;

public interface MeasureCallback {
    public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
    public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
