/*
 * Adds a per-page height hook to the support PagerAdapter, one full page by default.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.widget;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
    public float getPageHeight(int position){
        return 1.f;
    }
}
