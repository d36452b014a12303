/*
 * Moves the pager to the page whose index equals the selected tab's position; unselect and
 * reselect are ignored.
 */
package com.alibaba.wireless.dpl.component.tab.listener;

import android.support.v4.view.ViewPager;

import com.alibaba.wireless.dpl.component.tab.biz.Tab;

/**
 * Turns the pager to the page of the selected tab.
 */
public class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {

    private final ViewPager mViewPager;

    public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void onTabSelected(Tab tab) {
        // Comparing with the current item first means a selection that the pager itself caused,
        // through DPLTabLayoutOnPageChangeListener, does not set the same page again. A null pager
        // makes every call a no-op.
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.getPosition()) {
            mViewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}
