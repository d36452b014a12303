package com.alibaba.wireless.widget.view;

/**
 * A common view callback interface
 */
public interface AlibabaCommonViewCallback {
    /**
     * The single callback fired when retry is clicked.
     */
    void onRetryClick();
}
