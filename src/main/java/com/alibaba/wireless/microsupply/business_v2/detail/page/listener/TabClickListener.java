/*
 * Handles a click on an offer detail tab. It marks the tab selected in the DPLTabLayout, looks up
 * the TopNavBarItem at the tab's position and, based on that item's tab key, logs a UT button
 * click and moves the ViewPager. The detail key jumps to page 1 and calls the PagerManager's
 * showPage(1). The product and consign keys go to page 0 and then ask the MainPager there to
 * scroll to its top or to its distribution section. The navs list is kept as passed and is indexed
 * by tab position, so its order must match the tabs.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.page.listener;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.microsupply.business_v2.detail.page.MainPager;
import com.alibaba.wireless.microsupply.business_v2.detail.page.Pager;
import com.alibaba.wireless.microsupply.business_v2.detail.page.PagerManager;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.TopNavBarItem;
import com.alibaba.wireless.microsupply.business_v2.detail.util.Constant;
import com.alibaba.wireless.ut.UTLog;
import com.pnf.dex2jar2;

import java.util.List;

public class TabClickListener implements View.OnClickListener {
    private ViewPager mViewPager;
    private DPLTabLayout mTabLayout;
    private PagerManager mPagerManager;
    /**
     * Indexed by tab position; any position at or past its size moves no page.
     */
    private List<TopNavBarItem> mNavs;

    public TabClickListener(DPLTabLayout tablayout, ViewPager viewPager, PagerManager pagerManager,
                            List<TopNavBarItem> navs) {
        this.mViewPager = viewPager;
        this.mTabLayout = tablayout;
        this.mPagerManager = pagerManager;
        this.mNavs = navs;
    }

    @Override
    public void onClick(View v) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if (Global.isDebug()) {
            Log.i("OnTabSelectedListener", "onTabSelected");
        }

        // The cast throws ClassCastException if the clicked view is not a TabView; the null check
        // after it only catches a null view or a view with no tab.
        TabView tabView = (TabView) v;
        if (tabView == null || tabView.getTab() == null) {
            return;
        }

        Tab tab = tabView.getTab();
        // Selection is marked before the key lookup, so every tab changes its selected look even
        // when no page move follows.
        mTabLayout.setSelectedTabView(tab.getPosition());
        int position = tab.getPosition();
        // Example: with three navs, positions 0 to 2 are handled, while position 3 only changes
        // the selected tab.
        if (position < mNavs.size()) {
            TopNavBarItem navBarItem = mNavs.get(position);
            String tabKey = navBarItem.getTabKey();
            if (Constant.DETAIL.equals(tabKey)) {
                UTLog.pageButtonClick("offerdetail_tab_moredetail");
                if (mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(1) != null) {
                }
                // The jump to page 1 skips the smooth scroll, and showPage(1) then runs on the
                // PagerManager for the same index.
                mViewPager.setCurrentItem(1, false);
                mPagerManager.showPage(1);
            } else if (Constant.PRODUCT.equals(tabKey)) {
                UTLog.pageButtonClick("offerdetail_tab_main");
                // Unlike the detail and consign keys, this uses the one-argument setCurrentItem,
                // so the ViewPager may animate the move to page 0.
                mViewPager.setCurrentItem(0);
                Pager pager = this.mPagerManager.getPager(0);
                // instanceof is false for null too, so a missing pager at index 0 just skips the
                // scroll.
                if (pager instanceof MainPager)
                    ((MainPager) pager).scrollToTop();
            } else if (Constant.CONSIGN.equals(tabKey)) {
                UTLog.pageButtonClick("offerdetail_tab_distribution");
                mViewPager.setCurrentItem(0, false);
                // Same page-0 lookup as the product tab, but it scrolls to the distribution
                // section instead of the top.
                Pager pager = this.mPagerManager.getPager(0);
                if (pager instanceof MainPager)
                    ((MainPager) pager).scrollToDistribute();
            }

        }
    }
}
