/*
 * Supplies a ViewPager with exactly two pages built from two views passed in through setViews,
 * which must run before the pager asks for items. Position 0 maps to the back view and any other
 * position to the front view, in both instantiateItem and destroyItem.
 */
package com.alibaba.wireless.live.business.player;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LivePageAdapter extends PagerAdapter {

    private ViewGroup mFrontView;
    private View mBackView;

    public void setViews(ViewGroup front, View back){
        mFrontView = front;
        mBackView = back;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the added view itself as the page
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position == 0) {
            container.removeView(mBackView);
        } else {
            container.removeView(mFrontView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(position == 0) {
            container.addView(mBackView);
            return mBackView;
        } else {
            container.addView(mFrontView);
            return mFrontView;
        }
    }

}
