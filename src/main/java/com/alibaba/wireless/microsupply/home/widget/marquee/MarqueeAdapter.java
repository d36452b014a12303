/*
 * Lets a container build and bind marquee pages and supply display and animation times; values of
 * 0 or less keep the container's own.
 */
package com.alibaba.wireless.microsupply.home.widget.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MarqueeAdapter {
    View onCreateView(LayoutInflater inflater, ViewGroup parent);
    void onUpdateView(View view, int position);
    int getMarqueeTime();
    int getMarqueeAnimationTime();
}
