/*
 * Forwards page selection from a ViewPager to a DXPagerManager. Each newly selected position first
 * hides the manager's current page and then shows the new page. Scrolling is only logged in debug
 * builds, and scroll-state changes are ignored.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.adapter;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.microsupply.detail.dxdetail.pager.DXPagerManager;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private DXPagerManager mPagerManager;

    public MyOnPageChangeListener(DXPagerManager pagerManager) {
        mPagerManager = pagerManager;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        if (Global.isDebug()) {
            Log.i("OnPageChangeListener", "onPageScrolled " + position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Called before showPage, so the page that was current when the swipe ended is the one
        // that gets hidden.
        mPagerManager.unShowCurrentPage();
        mPagerManager.showPage(position);
    }
}
