/*
 * Declares hooks before and after onLayout, passing the changed flag and the four edges.
 */
package com.taobao.uikit.feature.callback;

public interface LayoutCallback {
    public void beforeOnLayout(boolean changed, int l, int t, int r, int b);
    public void afterOnLayout(boolean changed, int l, int t, int r, int b);
}
