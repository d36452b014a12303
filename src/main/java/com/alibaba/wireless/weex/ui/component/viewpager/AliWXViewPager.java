package com.alibaba.wireless.weex.ui.component.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * The "wx-viewpager" component of weex pages: pages side by side in a ViewPager.
 */
public class AliWXViewPager {
    protected ViewPager hostView;

    public ViewPager initComponentHostView(Context context) {
        hostView = new ViewPager(context);
        return hostView;
    }

    public ViewPager getHostView() {
        return hostView;
    }
}
