package com.alibaba.wireless.microsupply.home.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner's page transformers: each page is transformed by its position relative to the current page
 * (0 current, -1 one to the left, 1 one to the right).
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
