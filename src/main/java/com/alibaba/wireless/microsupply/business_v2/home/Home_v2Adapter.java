/*
 * Supplies the two home pages, the goods feed and the forwarded list, to a ViewPager. It also
 * tracks which page is entered so that the page-statistics hooks fire. instantiateItem records
 * each live fragment by position, so enterFragment, pageEnter and getCurrentFragment can reach it
 * later. oldPosition starts at 0 and stores the last entered page.
 */
package com.alibaba.wireless.microsupply.business_v2.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alibaba.wireless.microsupply.business_v2.home.feeds.GoodsFeedsFrag;
import com.alibaba.wireless.microsupply.business_v2.home.forward.ForwardFrag;
import com.alibaba.wireless.microsupply.business_v2.search.ASearchFrag;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;

/**
 * 新首页 adapter
 */
public class Home_v2Adapter extends FragmentPagerAdapter {

    /**
     * Pages implement this to report their own enter and leave statistics.
     */
    public interface IHomePageStatistics {

        void pageEnter();       // 页面进入

        void pageLeave();       // 页面离开

    }


    private String[] tabTitles = {"货源", "已转发"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private int oldPosition;


    public Home_v2Adapter(FragmentManager fm) {
        super(fm);

        // Fills one null slot per tab so that instantiateItem can set by index.
        for (int i = 0; i < tabTitles.length; i++) {
            mFragments.add(null);
        }
    }

    @Override
    public Fragment getItem(int position) {

        ASearchFrag fragment = null;

        switch (position) {
            case 0: // 货源
                fragment = GoodsFeedsFrag.newInstance(false);
                break;

            case 1: // 我已转发
                fragment = ForwardFrag.newInstance(false);
                break;

        }

        // Positions other than 0 and 1 yield null.
        return fragment;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment already held by the FragmentManager, for example
        // after restore, rather than calling getItem. Recording it here keeps mFragments pointing
        // at the live instance.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.set(position, fragment);
        return fragment;
    }


    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }


    /**
     * Sends pageLeave to the previously entered page, then pageEnter to the new one. Either call
     * is skipped if that fragment is not instantiated yet or does not implement
     * IHomePageStatistics.
     */
    public void enterFragment(int position) {
        Fragment leaveFragment = mFragments.get(oldPosition);
        Fragment enterFragment = mFragments.get(position);
        if (leaveFragment != null && leaveFragment instanceof IHomePageStatistics) {
            ((IHomePageStatistics) leaveFragment).pageLeave();
        }
        if (enterFragment != null && enterFragment instanceof IHomePageStatistics) {
            ((IHomePageStatistics) enterFragment).pageEnter();
        }
        oldPosition = position;
    }

    /**
     * Re-reports entry for the current page. If that page has no fragment yet, it logs a page
     * enter under "HomeFollow" on the activity.
     */
    public void pageEnter(Activity activity) {
        Fragment enterFragment = mFragments.get(oldPosition);
        if (enterFragment == null) {
            UTLog.pageEnter(activity, "HomeFollow");
        } else if (enterFragment instanceof IHomePageStatistics) {
            ((IHomePageStatistics) enterFragment).pageEnter();
        }
    }


    /**
     * Returns null for an out-of-range position or for a page not yet instantiated.
     */
    public Fragment getCurrentFragment(int position) {
        if (position >= 0 && position < mFragments.size()) {
            return mFragments.get(position);
        }
        return null;
    }

}
