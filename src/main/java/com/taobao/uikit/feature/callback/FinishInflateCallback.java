/*
 * Declares hooks before and after inflation finishes; CommonAssembleFeature builds its overlay in
 * the after hook.
 */
package com.taobao.uikit.feature.callback;

public interface FinishInflateCallback {
    public void beforeFinishInflate();
    public void afterFinishInflate();
}
