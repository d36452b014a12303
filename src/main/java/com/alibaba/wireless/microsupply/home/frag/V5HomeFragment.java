/*
 * Builds the home tab's pager from a layout protocol fetched through HomeRepository. onCreateView
 * finds the views, onViewCreated starts loadData and shows the floating icon, and every load,
 * whether it succeeds or fails, ends in render. render reads homePageConfig from the protocol's
 * extra info, lets the header helper style itself from it, keeps only tabs that have a page URL
 * and falls back to one main tab when none remain. A HomeRefreshEvent on the EventBus reloads and
 * re-renders once the view exists. Registration on the bus runs from onCreate to onDestroy.
 */
package com.alibaba.wireless.microsupply.home.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.home.HomeManager;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.repository.ExtraInfo;
import com.alibaba.wireless.microsupply.home.repository.HomePageConfig;
import com.alibaba.wireless.microsupply.home.repository.TabsItem;
import com.alibaba.wireless.microsupply.home.view.HomeBarManager;
import com.alibaba.wireless.microsupply.home.widget.FloatIcon;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: top bar (search or title image, QR and message buttons), the top tabs and a pager whose first page
 * is the main page (MainFragment) and the others sub pages (SubFragment). The layout comes from HomeRepository
 * (network, then cache, then the bundled asset); its extraInfo.homePageConfig styles the header and lists the tabs.
 */
public class V5HomeFragment extends Fragment {

    private FrameLayout mRootView;
    private ViewPager mViewPager;
    private HomeTabLayout mTabLayout;
    private HomeHeaderStyleHelper mHeaderStyleHelper;
    /**
     * Created with the fragment, so each reload after a refresh event goes through the same
     * repository instance.
     */
    private final HomeRepository mRepository = new HomeRepository();
    private FloatIcon mFloatIcon;

    public static V5HomeFragment newInstance() {
        return new V5HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeManager.init();
        // The check keeps a second onCreate on the same instance from registering it on the bus
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.v5_home_fragment, container, false);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.home_view_pager);
        mTabLayout = (HomeTabLayout) mRootView.findViewById(R.id.home_tab_layout);
        mHeaderStyleHelper = new HomeHeaderStyleHelper(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreateView, so render finds mRootView, the pager,
        // the tab layout and the header helper already set.
        loadData();
        mFloatIcon = new FloatIcon(this);
        mFloatIcon.show();
    }

    private void loadData() {
        // Both callbacks lead into render; a failure passes null, which leaves config null and
        // ends in the default single main tab.
        mRepository.getData(new HomeRepository.Callback<LayoutProtocolDO>() {
            @Override
            public void onSuccess(LayoutProtocolDO rsp) {
                render(rsp);
            }

            @Override
            public void onFailed() {
                render(null);
            }
        });
    }

    private void render(LayoutProtocolDO pageData) {
        // The callback can arrive after the fragment is detached or before its view exists;
        // rendering then would touch views or the child fragment manager that are not there.
        if (!isAdded() || mRootView == null) {
            return;
        }
        HomePageConfig config = null;
        if (pageData != null) {
            try {
                // Round-trips the extra info through JSON text so whatever getExtraInfo returns is
                // rebound as ExtraInfo; a parse failure is printed and leaves config null, so the
                // page still renders with defaults.
                ExtraInfo extraInfo = JSON.parseObject(JSON.toJSONString(pageData.getExtraInfo()), ExtraInfo.class);
                config = extraInfo == null ? null : extraInfo.homePageConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called even with a null config, so the header helper has to cope with having no config.
        mHeaderStyleHelper.setupWith(config);

        List<TabsItem> tabs = new ArrayList<>();
        if (config != null && config.getTabData() != null && config.getTabData().getTabs() != null) {
            for (TabsItem item : config.getTabData().getTabs()) {
                // Null tabs and tabs without a page URL are dropped: three tabs where one has an
                // empty pageUrl yield two pages.
                if (item != null && !TextUtils.isEmpty(item.getPageUrl())) {
                    tabs.add(item);
                }
            }
        }
        if (tabs.isEmpty()) {
            // Without tabs the main page alone shows the home page of the config (or the home tab's address).
            TabsItem main = new TabsItem();
            // Each field falls back on its own: a config with a homeTitle but no homePageUrl keeps
            // that title and takes HomeBarManager.HOME_URL.
            main.setTitle(config != null && !TextUtils.isEmpty(config.getHomeTitle()) ? config.getHomeTitle() : "货源");
            main.setPageUrl(config != null && !TextUtils.isEmpty(config.getHomePageUrl())
                    ? config.getHomePageUrl() : HomeBarManager.HOME_URL);
            tabs.add(main);
        }
        // A new adapter replaces the old one on every render, so a refresh rebuilds the pages from
        // the new tab list; pageData goes along and may be null.
        mViewPager.setAdapter(new HomeTopTabAdapter(getChildFragmentManager(), tabs, pageData));
        // Done after setAdapter so the tab layout is bound to the pager that holds the new
        // adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Adds a view over the page (the floating icon).
     */
    public void addView(View view, FrameLayout.LayoutParams lp) {
        // A view added before onCreateView has run is dropped without notice.
        if (mRootView != null) {
            mRootView.addView(view, lp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HomeRefreshEvent event) {
        // Events that arrive before the view is created are ignored; render's own check covers a
        // later detach.
        if (mRootView != null) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and is guarded the same way.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
