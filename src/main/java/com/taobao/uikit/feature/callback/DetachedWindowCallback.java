/*
 * Declares hooks before and after onDetachedFromWindow; CommonAssembleFeature leaves its event bus
 * in the after hook.
 */
package com.taobao.uikit.feature.callback;

public interface DetachedWindowCallback {
    public void beforeOnDetachedFromWindow();
    public void afterOnDetachedFromWindow();
}
