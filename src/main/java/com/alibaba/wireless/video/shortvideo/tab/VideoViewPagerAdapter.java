/*
 * Turns each TabBean into a page fragment for the ViewPager and remembers which fragment the pager
 * last made primary. As a state pager adapter it asks getItem for a new fragment whenever a page
 * has to be created.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<TabBean> data = new ArrayList<>();
    private Fragment mCurrentFragment;

    public VideoViewPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    public void setData(List<TabBean> data) {
        // Keeps the caller's list itself rather than a copy, so getCount and getItem see later
        // changes to it.
        this.data = data;
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = null;
        // Type video gives a ShortVideoFragment, and cybert a ShortVideoCyberFragment built from
        // the bean URL plus the activity's getParams_2 map and given its page index; any other
        // type yields null.
        TabBean bean = data.get(pos);
        if ("video".equals(bean.type)) {
            fragment = new ShortVideoFragment();
        } else if ("cybert".equals(bean.type)) {
            Map<String, String> params = new HashMap<>();
            if (context instanceof ShortVideoActivity) {
                params.putAll(((ShortVideoActivity) context).getParams_2());
            }
            ShortVideoCyberFragment cyberFragment = ShortVideoCyberFragment.newInstance(bean.url, params);
            cyberFragment.setPageIndex(pos);
            fragment = cyberFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        finishUpdate(null);
        // Recorded on each primary change so getCurrentFragment returns the page now in front.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).title;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
