/*
 * Feeds a ViewPager one fragment per MenuItem, taking page titles from getName and new fragments
 * from getInstance. It records each fragment the pager instantiates so callers can fetch it by
 * position.
 */
package com.alibaba.wireless.microsupply.view.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {
	private List<MenuItem> tabs;
	private int mNumOfTabs = 1;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public TabAdapter(FragmentManager fm, List<MenuItem> tabs) {
		super(fm);
		this.tabs = tabs;
		mNumOfTabs = tabs.size();
		// Filled with nulls so instantiateItem can set by position; a slot stays null until its
		// page is instantiated.
		for (int i = 0; i < mNumOfTabs; i++) {
			mFragments.add(null);
		}
	}

	@Override
	public Fragment getItem(int position) {
		return tabs.get(position).getInstance();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base adapter may return a fragment already held by the FragmentManager instead of
		// calling getItem, so the recorded one is the fragment the pager actually shows.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mFragments.set(position, fragment);
		return fragment;
	}

	public Fragment getNowItem(int position) {
		// Returns null for positions out of range or pages not yet instantiated.
		if (position < 0 || position >= mFragments.size())
			return null;

		return mFragments.get(position);
	}

	public List<Fragment> getItems() {
		return mFragments;
	}

	@Override
	public int getCount() {
		return mNumOfTabs;
	}

	public interface MenuItem {
		public Fragment getInstance();

		public String getName();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).getName();
	}
}
