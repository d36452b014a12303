/*
 * Declares hooks for the steps before and after a view's onAttachedToWindow.
 */
package com.taobao.uikit.feature.callback;

public interface AttachedWindowCallback {
    public void beforeOnAttachedToWindow();
    public void afterOnAttachedToWindow();
}
