/*
 * Groups before and after hooks for four view steps: size changes with new and old sizes, key up
 * and key down with key code and event, and window visibility changes.
 */
package com.taobao.uikit.feature.callback;

import android.view.KeyEvent;

public interface OtherCallback {
    public void beforeOnSizeChanged(int w, int h, int oldw, int oldh);
    public void afterOnSizeChanged(int w, int h, int oldw, int oldh);
    public void beforeOnKeyUp(int keyCode , KeyEvent event);
    public void afterOnKeyUp(int keyCode, KeyEvent event);
    public void beforeOnKeyDown(int keyCode, KeyEvent event);
    public void afterOnKeyDown(int keyCode, KeyEvent event);
    public void beforeOnWindowVisibilityChanged(int visibility);
    public void afterOnWindowVisibilityChanged(int visibility);
}
