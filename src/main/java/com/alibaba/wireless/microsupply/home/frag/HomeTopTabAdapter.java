/*
 * Feeds a ViewPager from a list of TabsItem, one page per item. The first page is a MainFragment
 * primed with the preloaded layout JSON and every other page is a SubFragment, each configured
 * from its tab's page URL. The tab count is read once from the list in the constructor.
 */
package com.alibaba.wireless.microsupply.home.frag;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.microsupply.home.repository.TabsItem;
import com.alibaba.wireless.nav.util.NTool;

import java.util.List;

public class HomeTopTabAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs = 1;

    private LayoutProtocolDO mPageData;
    private List<TabsItem> tabs;

    public HomeTopTabAdapter(FragmentManager fm, List<TabsItem> tabs, LayoutProtocolDO pageData) {
        super(fm);
        this.tabs = tabs;
        // Later changes to the list do not change getCount, and a null list throws here.
        this.mNumOfTabs = tabs.size();
        this.mPageData = pageData;
    }

    @Override
    public Fragment getItem(int position) {
        //首项为主界面，其余为子页面
        return position == 0? createMainFragment(tabs.get(position).getPageUrl()): createSubFragment(tabs.get(position).getPageUrl());
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    /**
     * The arguments carry the full URL under "URL" and disable_refresh as the string "false". The
     * URL's query string is also parsed by NTool.parseUrlParam into the same intent, and the
     * intent's extras then become the fragment's Bundle.
     */
    private SubFragment createSubFragment(String url) {
        SubFragment fragment = new SubFragment();
        final Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("disable_refresh", "false");
        NTool.parseUrlParam(uri.getQuery(), intent);
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    private MainFragment createMainFragment(String url) {
        MainFragment fragment = new MainFragment();
        // The page data goes through a setter rather than the arguments Bundle, so it is not part
        // of the saved arguments.
        if (mPageData != null) {
            fragment.setLayoutProtocol(JSON.toJSONString(mPageData));
        }
        final Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("disable_refresh", "false");
        NTool.parseUrlParam(uri.getQuery(), intent);
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    //先提交挂起的事务，再设置当前项
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.finishUpdate(null);
        super.setPrimaryItem(container, position, object);
    }
}
