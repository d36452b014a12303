/*
 * Supplies three fixed pages to a ViewPager: a goods feed, a forwarded list and a supplier list.
 * Each page has a matching title. getItem builds a fresh fragment only when the FragmentManager
 * has none for that position. instantiateItem records the live instance, whether new or restored,
 * so getCurrentFragment returns the fragment actually on screen rather than a new one.
 */
package com.alibaba.wireless.microsupply.myfollow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alibaba.wireless.microsupply.feed.home.ForwardFrag;
import com.alibaba.wireless.microsupply.feed.home.GoodsFeedsFrag;
import com.alibaba.wireless.microsupply.supplier.my.SupplierListFrag;

import java.util.ArrayList;

public class MyFollowAdapter extends FragmentPagerAdapter {
    private String[] tabTitles = {"关注", "已转发", "供应商"};
    /**
     * Holds one slot per tab, filled in by instantiateItem; a slot stays null until its page has
     * been created.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public MyFollowAdapter(FragmentManager fm) {
        super(fm);
        // The list is pre-filled with nulls so that set(position) in instantiateItem never goes
        // out of bounds.
        for (int i = 0; i < tabTitles.length; i++) {
            mFragments.add(null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return GoodsFeedsFrag.newInstance(false);
            case 1:
                return ForwardFrag.newInstance(false);
            case 2:
                return SupplierListFrag.newInstance(false, false);
        }
        // Positions outside 0 to 2 yield null, but getCount limits the pager to those three.
        return null;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state instead of calling
        // getItem, so the returned instance is the one to keep.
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
     * Returns null for an out-of-range position or a page not yet instantiated, so callers must
     * null-check.
     */
    public Fragment getCurrentFragment(int position) {
        if (position >= 0 && position < mFragments.size()) {
            return mFragments.get(position);
        }
        return null;
    }
}
