/*
 * Support PagerAdapter base that adds getPageHeight, which returns 1f for every position unless a
 * subclass overrides it.
 */
package com.alibaba.wireless.microsupply.detail.widget;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter{
    public float getPageHeight(int position){
        return 1f;
    }
}
