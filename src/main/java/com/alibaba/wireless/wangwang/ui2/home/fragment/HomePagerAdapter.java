/*
 * Supplies the two home tabs, messages and contacts, to a ViewPager, with titles taken from
 * tabTitles. mFragments keeps the fragment actually attached at each position so that getFragment
 * can return it. Both slots start as null and are filled in instantiateItem.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private View adView;
    private int mNumOfTabs = 2;
    private String[] tabTitles = {"消 息", "联系人"};
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    public HomePagerAdapter(FragmentManager fm){
        super(fm);

        // Two null slots let mFragments.set in instantiateItem work for positions 0 and 1.
        mFragments.add(null);
        mFragments.add(null);
    }

    public void setAdView(View adView){
        this.adView = adView;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = new MessageFrag();
                break;
            case 1:
                fragment = new ContactsFrag();
                break;
        }
        return fragment;
    }

    /**
     * 实例化页面时记录对应的fragment，并给消息页设置广告view。
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // super returns either the fragment already held for this position or a new one from
        // getItem, so the record is made from its result. setAdView must be called before the
        // message page is instantiated.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if(fragment instanceof MessageFrag){
            ((MessageFrag)fragment).setAdView(adView);
        }
        mFragments.set(position, fragment);

        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    public Fragment getFragment(int position){
        // Returns null until that position has been instantiated.
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
