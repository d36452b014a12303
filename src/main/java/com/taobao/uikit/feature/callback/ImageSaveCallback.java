/*
 * Declares hooks for the steps before and after performLongClick.
 */
package com.taobao.uikit.feature.callback;

public interface ImageSaveCallback {
    public void beforePerformLongClick();
    public void afterPerformLongClick();
}
