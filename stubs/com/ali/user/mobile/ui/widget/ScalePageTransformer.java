// Stand-in for the sign-in SDK (not served): shrinks the account pages beside the current one.
package com.ali.user.mobile.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(0.8f, 1 - Math.abs(position) * 0.2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
