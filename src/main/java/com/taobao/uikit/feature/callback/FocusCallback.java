/*
 * Declares before and after hooks for two focus steps: window focus changes, given the new state,
 * and view focus changes, given the direction and the previously focused rectangle.
 */
package com.taobao.uikit.feature.callback;

import android.graphics.Rect;

public interface FocusCallback {
    public void beforeOnWindowFocusChanged(boolean hasWindowFocus);
    public void afterOnWindowFocusChanged(boolean hasWindowFocus);
    public void beforeOnFocusChanged(boolean gainFocus, int direction,
                                     Rect previouslyFocusedRect);
    public void afterOnFocusChanged(boolean gainFocus, int direction,
                                    Rect previouslyFocusedRect);
}
