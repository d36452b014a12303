/*
 * Keeps the tab strip in step with the pager by forwarding its scroll and selection callbacks to
 * the tab layout. ViewPagerOnTabSelectedListener drives the other direction, and the equality
 * checks in both classes stop each side from echoing the other's change back.
 */
package com.alibaba.wireless.dpl.component.tab.listener;

import android.support.v4.view.ViewPager;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;

import java.lang.ref.WeakReference;

/**
 * Keeps a DPLTabLayout in step with a pager: the indicator follows the scroll and the tab of the
 * selected page becomes selected.
 */
public class DPLTabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Held weakly so that the pager's listener does not keep a discarded tab layout alive; once it
     * has been collected, every callback does nothing.
     */
    private final WeakReference<DPLTabLayout> mTabLayoutRef;

    public DPLTabLayoutOnPageChangeListener(DPLTabLayout tabLayout) {
        mTabLayoutRef = new WeakReference<>(tabLayout);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DPLTabLayout tabLayout = mTabLayoutRef.get();
        if (tabLayout != null) {
            tabLayout.setScrollPosition(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        DPLTabLayout tabLayout = mTabLayoutRef.get();
        // This skips a tab that is already selected, so a selection that came from the tab strip
        // is not selected again. It also skips a pager page index with no matching tab, which
        // happens when the pager has more pages than the layout has tabs.
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
            tabLayout.selectTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
