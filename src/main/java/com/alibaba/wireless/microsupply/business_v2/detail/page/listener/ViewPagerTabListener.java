/*
 * Reacts to tab selection events from the DPLTabLayout by marking the selected tab view and moving
 * the ViewPager to the page for that tab's key. The detail key goes to page 1, and the product and
 * consign keys go to page 0, all without smooth scrolling. Unlike TabClickListener, it logs no UT
 * click, does not call showPage and does not scroll the main page. Unselect and reselect events
 * only write a log line in debug builds.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.page.listener;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.microsupply.business_v2.detail.page.PagerManager;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.TopNavBarItem;
import com.alibaba.wireless.microsupply.business_v2.detail.util.Constant;
import com.pnf.dex2jar2;

import java.util.List;

public class ViewPagerTabListener implements OnTabSelectedListener {

    private ViewPager mViewPager;
    private DPLTabLayout mTabLayout;
    private PagerManager mPagerManager;
    /**
     * Indexed by tab position; any position at or beyond its size leaves the pager where it is.
     */
    private List<TopNavBarItem> mNavs;

    public ViewPagerTabListener(DPLTabLayout tablayout, ViewPager viewPager, PagerManager pagerManager,
                                List<TopNavBarItem> navs) {
        this.mViewPager = viewPager;
        this.mTabLayout = tablayout;
        this.mPagerManager = pagerManager;
        this.mNavs = navs;
    }

    @Override
    public void onTabSelected(Tab tab) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if (Global.isDebug()) {
            Log.i("OnTabSelectedListener", "onTabSelected");
        }
        // The tab is used without a null check, so the layout must pass a non-null tab.
        mTabLayout.setSelectedTabView(tab.getPosition());
        int position = tab.getPosition();
        // Example: with two navs, selecting position 2 marks that tab but switches no page.
        if (position < mNavs.size()) {
            TopNavBarItem navBarItem = mNavs.get(position);
            String tabKey = navBarItem.getTabKey();
            if (Constant.DETAIL.equals(tabKey)) {
                if (mPagerManager.getAnimatorList() != null && mPagerManager.getAnimatorList().get(1) != null) {
                }
                mViewPager.setCurrentItem(1, false);
            } else if (Constant.PRODUCT.equals(tabKey)) {
                // Product and consign both land on page 0 here, so selecting either one shows the
                // same page in the same scroll state.
                mViewPager.setCurrentItem(0, false);
            } else if (Constant.CONSIGN.equals(tabKey)) {
                mViewPager.setCurrentItem(0, false);
            }

        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if (Global.isDebug()) {
            Log.i("OnTabSelectedListener", "onTabUnselected");
        }
    }

    @Override
    public void onTabReselected(Tab tab) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        if (Global.isDebug()) {
            Log.i("OnTabSelectedListener", "onTabReselected");
        }
    }
}
