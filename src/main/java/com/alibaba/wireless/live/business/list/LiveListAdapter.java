/*
 * Pager adapter that shows one LiveListFragment per tab section of a LiveListTabData. setTitles
 * must be called before the pager asks for pages, because instantiateItem and getPageTitle index
 * the section list. The feed list preloaded in the tab data goes only to the fragment whose
 * resource id matches the data's resource id, and is then cleared.
 */
package com.alibaba.wireless.live.business.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alibaba.wireless.live.business.list.model.LiveTabItem;
import com.alibaba.wireless.live.business.list.mtop.LiveListTabData;

import java.util.List;

public class LiveListAdapter extends FragmentStatePagerAdapter {

    private List<LiveTabItem> titles;
    private LiveListTabData liveListTabData;

    public LiveListAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(LiveListTabData data) {
        this.liveListTabData = data;
        titles = data.sectionList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a fresh, unconfigured fragment; the tab's resource id, feed and banners are
        // applied in instantiateItem, which also runs for fragments the base class restores from
        // saved state.
        LiveListFragment frag = null;
        frag = LiveListFragment.newInstance();
        return frag;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LiveTabItem liveTabItem = titles.get(position);
        LiveListFragment f = (LiveListFragment)super.instantiateItem(container, position);
        f.setResourceId(liveTabItem.resourceId);
        // liveListTabData.resourceId is dereferenced here, so it must be non-null; an equal id
        // marks the tab the preloaded feed belongs to.
        if (liveListTabData.resourceId.equals(liveTabItem.resourceId)) {
            if (liveListTabData.hasFeedList()) {
                f.setDefaultData(liveListTabData.feedList);
                // 打开第一个页面后置空
                liveListTabData.feedList = null;
            }
        }
        // Banners are set only when the list is non-empty, so a fragment keeps whatever it had
        // when a tab has none.
        if (liveTabItem.bannerList != null && liveTabItem.bannerList.size() > 0) {
            f.setBannerList(liveTabItem.bannerList);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).sectionName;
    }

    @Override
    public int getCount() {
        // Returns 0 until setTitles runs, so the pager creates no pages before the data arrives.
        return titles == null ? 0 : titles.size();
    }
}
