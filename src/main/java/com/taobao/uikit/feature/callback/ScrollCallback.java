/*
 * Declares before and after hooks around scroll position changes, given new and old offsets, and
 * around computeScroll.
 */
package com.taobao.uikit.feature.callback;

public interface ScrollCallback {
    public void beforeOnScrollChanged(int l, int t, int oldl, int oldt);
    public void afterOnScrollChanged(int l, int t, int oldl, int oldt);
    public void beforeComputeScroll();
    public void afterComputeScroll();
}
