/*
 * Supplies a three-tab pager with its fragments and titles, and passes page enter and leave
 * tracking on to the current tab. The pager framework calls getItem to create a fragment and
 * instantiateItem to attach or reuse one, and the latter records each fragment by position so
 * later calls can reach it. enterFragment, pageEnter and pageLeave read that list together with
 * oldPosition, the last position given to enterFragment, and cast by position. Positions 0, 1 and
 * 2 must therefore stay bound to the same fragment types in getItem and in every switch here.
 */
package com.alibaba.wireless.microsupply.business.homepage;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alibaba.wireless.microsupply.BaseFragment;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;

public class HomeAdapter extends FragmentPagerAdapter {
    private int mNumOfTabs = 3;
    /**
     * Indexed by pager position, so its length must match mNumOfTabs.
     */
    private String[] tabTitles = new String[]{"货源", "供应商", "已转发"};
    private int oldPosition;
    /**
     * A null entry means that tab's fragment has not been instantiated yet.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    public HomeAdapter(FragmentManager fm) {
        super(fm);
        // One null per tab is added up front because ArrayList.set throws for an index at or
        // beyond the current size.
        for (int i =0; i < mNumOfTabs; i++) {
            mFragments.add(null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 leaves this null, which is what gets returned.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = MyFollowFrag.newInstance(MyFollowFrag.FILTER_NORMAL);
                break;
            case 1:
                fragment = MySupplierFrag.newInstance();
                break;
            case 2:
                fragment = MyForwardFrag.newInstance(MyForwardFrag.FILTER_NORMAL, MyForwardFrag.MODE_LIST);
                break;
        }
        return fragment;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment already held by the fragment manager instead of
        // calling getItem, so recording it here covers both new and reused fragments.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public void enterFragment(int position) {
        // oldPosition starts at 0, so the first call treats tab 0 as the one being left.
        Fragment oldFragment = mFragments.get(oldPosition);
        Fragment fragment = mFragments.get(position);
        // A tab whose fragment was never instantiated gets no leave or enter call.
        if (oldFragment != null) {
            switch (oldPosition) {
                case 0:
                    ((MyFollowFrag) oldFragment).pageLeave();
                    break;
                case 1:
                    ((MySupplierFrag) oldFragment).pageLeave();
                    break;
                case 2:
                    ((MyForwardFrag) oldFragment).pageLeave();
                    break;
            }
        }
        if (fragment != null) {
            switch (position) {
                case 0:
                    ((MyFollowFrag) fragment).pageEnter();
                    break;
                case 1:
                    ((MySupplierFrag) fragment).pageEnter();
                    break;
                case 2:
                    ((MyForwardFrag) fragment).pageEnter();
                    break;
            }
        }
        // For example, switching from 0 to 2 calls pageLeave on the follow fragment and pageEnter
        // on the forward fragment, then stores 2.
        oldPosition = position;
    }

    /**
     * Reports entry for the current tab; if its fragment is not instantiated yet, it logs an enter
     * for the activity under the fixed name HomeFollow instead.
     */
    public void  pageEnter(Activity activity) {
        Fragment fragment = mFragments.get(oldPosition);
        if (fragment == null) {
            UTLog.pageEnter(activity, "HomeFollow");
        } else {
            switch (oldPosition) {
                case 0:
                    ((MyFollowFrag) fragment).pageEnter();
                    break;
                case 1:
                    ((MySupplierFrag) fragment).pageEnter();
                    break;
                case 2:
                    ((MyForwardFrag) fragment).pageEnter();
                    break;
            }
        }
    }
    /**
     * Mirrors pageEnter: without a fragment for the current tab, the leave is logged against the
     * activity itself.
     */
    public void pageLeave(Activity activity) {
        Fragment fragment = mFragments.get(oldPosition);
        if (fragment == null) {
            UTLog.pageLeave(activity);
        } else {
            switch (oldPosition) {
                case 0:
                    ((MyFollowFrag) fragment).pageLeave();
                    break;
                case 1:
                    ((MySupplierFrag) fragment).pageLeave();
                    break;
                case 2:
                    ((MyForwardFrag) fragment).pageLeave();
                    break;
            }
        }
    }

}
