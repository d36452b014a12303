// Stand-in for the Taobao UIKit SDK (not served): lets features call a view's protected measure step.
package com.taobao.uikit.feature.view;

public interface ViewHelper {
    void setMeasuredDimension(long measuredWidth, long measuredHeight);
}
