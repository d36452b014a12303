/*
 * Builds a vertical layout with a top slot, a tab bar, an extra slot and a ViewPager. When data
 * arrives, onDataChange fills the pager with one fragment per tab and ties the tab bar to it.
 * Fragments go through the parent fragment's child manager when setParentFragment was called and
 * that fragment is added, otherwise through the host activity's manager. Subclasses can change the
 * fragment for each tab, the tab views (getTabResID with setCustomTabView) and the reaction to
 * selection (onTabStateChange).
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * A tab bar over pages: one tab per tab of the data, each page a dynamic page fragment (getCybertronFragment) of
 * the tab's URL. Tabs may have their own view (getTabResID, filled by setCustomTabView) and hear when they are
 * selected (onTabStateChange).
 */
public abstract class CTTabBaseComponent<T extends CTTabListDO> extends RocUIComponent<T> {

    protected DPLTabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected FrameLayout mExtContainer;
    protected FrameLayout mTopExtContainer;
    protected FrameLayout mRightFixedContainer;
    /** the fragment showing the page this component is on */
    protected Fragment mParent;
    /**
     * Index of the selected tab. It is taken from the pager's current item when the adapter is
     * installed and updated on each selection, and it marks which custom tab view is first drawn
     * as selected.
     */
    private int mSelected;

    public CTTabBaseComponent(Context context) {
        super(context);
    }

    public void setParentFragment(Fragment parent) {
        mParent = parent;
    }

    @Override
    protected View createView() {
        LinearLayout host = new LinearLayout(mContext);
        host.setOrientation(LinearLayout.VERTICAL);
        mTopExtContainer = new FrameLayout(mContext);
        host.addView(mTopExtContainer);
        mTabLayout = new DPLTabLayout(mContext);
        // The tab bar starts at a fixed 43dp; setTabComponentHeight can change it afterwards
        // through the tab layout.
        host.addView(mTabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(43f)));
        mExtContainer = new FrameLayout(mContext);
        host.addView(mExtContainer);
        mViewPager = new ViewPager(mContext);
        // FragmentStatePagerAdapter adds its fragments into the pager by id, so the pager needs a
        // unique id.
        mViewPager.setId(View.generateViewId());
        host.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return host;
    }

    /** tab bar height in dp */
    protected void setTabComponentHeight(int dp) {
        if (mTabLayout != null) {
            mTabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(dp));
        }
    }

    /**
     * Zero keeps the default tabs; a layout id makes onDataChange inflate one view per tab and
     * pass each to setCustomTabView.
     */
    protected int getTabResID() {
        return 0;
    }

    protected CybertronFragment getCybertronFragment() {
        return new CyberDataTrackFragment();
    }

    /** the page of one tab: a dynamic page fragment of the tab's URL */
    protected Fragment createTabFragment(CTTabListDO.Tab tab) {
        CybertronFragment fragment = getCybertronFragment();
        // Reuses any arguments the fragment factory already set, so a subclass's own arguments
        // survive and only URL and sceneName are added.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        if (tab.url != null) {
            args.putString("URL", tab.url);
            Uri uri = Uri.parse(tab.url);
            // Only hierarchical URIs support getQueryParameter, and opaque ones throw
            // UnsupportedOperationException. For example, a tab URL ending in ?sceneName=home
            // passes "home" on as its own "sceneName" argument.
            if (uri.isHierarchical() && uri.getQueryParameter("sceneName") != null) {
                args.putString("sceneName", uri.getQueryParameter("sceneName"));
            }
        }
        fragment.setArguments(args);
        return fragment;
    }

    protected void setCustomTabView(View tabView, int position, boolean selected) {
    }

    protected void onTabStateChange(int position, boolean selected) {
    }

    private FragmentManager fragmentManager() {
        // A child fragment manager is usable only once the parent fragment is added; otherwise the
        // activity's manager is used, and a context that is not a FragmentActivity yields null,
        // which stops onDataChange.
        if (mParent != null && mParent.isAdded()) {
            return mParent.getChildFragmentManager();
        }
        Context context = mHost == null ? mContext : mHost.getContext();
        return context instanceof FragmentActivity ? ((FragmentActivity) context).getSupportFragmentManager() : null;
    }

    @Override
    protected void onDataChange() {
        // Without a host, data or at least one tab there is nothing to page, so the pager keeps
        // whatever adapter it had.
        if (mHost == null || mData == null || mData.tabs == null || mData.tabs.isEmpty()) {
            return;
        }
        FragmentManager fm = fragmentManager();
        if (fm == null) {
            return;
        }
        // A new adapter is set on each data change; getItem builds each tab's fragment only when
        // the pager asks for that position.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return createTabFragment(mData.tabs.get(position));
            }

            @Override
            public int getCount() {
                return mData.tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mData.tabs.get(position).title;
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        // The parent's view must already be laid out. For example, a parent 1800px tall with a
        // 129px tab bar gives the pager 1671px.
        if (mParent != null && mParent.getView() != null) {
            // the pages fill the page's fragment below the tab bar (in the page's list they would have no height)
            mViewPager.getLayoutParams().height = mParent.getView().getHeight() - mTabLayout.getLayoutParams().height;
        }
        mSelected = mViewPager.getCurrentItem();
        // Custom views are set after setupWithViewPager has created the tabs: one inflated view
        // per tab, with the tab at mSelected drawn as selected.
        if (getTabResID() != 0) {
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                View tabView = LayoutInflater.from(mHost.getContext()).inflate(getTabResID(), null);
                mTabLayout.getTabAt(i).setCustomView(tabView);
                setCustomTabView(tabView, i, i == mSelected);
            }
        }
        final ViewPager pager = mViewPager;
        // On each selection the listener moves the pager to the tab, keeps mSelected in step,
        // redraws the custom views of the selected and unselected tabs, and reports both to
        // onTabStateChange.
        mTabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                mSelected = tab.getPosition();
                if (tab.getCustomView() != null) {
                    setCustomTabView(tab.getCustomView(), tab.getPosition(), true);
                }
                onTabStateChange(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab.getCustomView() != null) {
                    setCustomTabView(tab.getCustomView(), tab.getPosition(), false);
                }
                onTabStateChange(tab.getPosition(), false);
            }

            // Tapping the already selected tab does nothing.
            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }
}
