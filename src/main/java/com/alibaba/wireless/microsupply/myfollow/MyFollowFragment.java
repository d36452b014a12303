/*
 * Builds a screen with a title bar, a three-tab ViewPager backed by MyFollowAdapter, a price
 * filter panel driven by HomeGoodsQueryHelper and a promotion float view managed by
 * PromotionManager. Tab taps, page swipes and a SELECT_TAB intent extra all lead to setTabLayout,
 * which styles the tabs and shows or hides the filter icon. Filter results are passed on to the
 * page-0 fragment. The fragment registers on the EventBus in initViews and unregisters in
 * onDestroy. The float view is shown on resume, on unhide and on PromotionEvent, and removed on
 * pause, hide and destroy.
 */
package com.alibaba.wireless.microsupply.myfollow;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.microsupply.feed.helper.HomeGoodsQueryHelper;
import com.alibaba.wireless.microsupply.feed.home.GoodsFeedsFrag;
import com.alibaba.wireless.microsupply.feed.promotion.PromotionEvent;
import com.alibaba.wireless.microsupply.feed.promotion.PromotionManager;
import com.alibaba.wireless.microsupply.home.HomeActivity;
import com.alibaba.wireless.microsupply.home.R;
import com.alibaba.wireless.microsupply.home.search.Search_v2Activity;
import com.alibaba.wireless.microsupply.view.widget.FloatView;
import com.alibaba.wireless.wangwang.ui2.widget.RedDot;
import com.alibaba.wireless.microsupply.view.widget.reddot.RedDotUpdateEvent;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.util.SystemBarDecorator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MyFollowFragment extends Fragment implements HomeGoodsQueryHelper.OnGoodsQueryCallback {
    /**
     * Tells the float view how far it may move vertically; it is created in onCreateView and
     * passed to every showHomeFloatView call.
     */
    private FloatView.Edge edge;

    private MyFollowAdapter homeAdapter;
    private ViewPager mViewPager;
    private ViewGroup mTabs;
    /**
     * Both arrays are indexed by pager position 0 to 2, and setTabLayout loops over exactly three
     * entries.
     */
    private TextView[] tabTvs = new TextView[3];
    private ImageView[] tabLines = new ImageView[3];
    private PromotionManager promotionManager;

    private HomeGoodsQueryHelper mQueryHelper;
    private ImageView mTabQuery;
    private RedDot redDot;

    public static final String SELECT_TAB = "select_tab";

    public static MyFollowFragment newInstance() {
        MyFollowFragment fragment = new MyFollowFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ViewGroup partentView = (ViewGroup) inflater.inflate(R.layout.v2_home_lay, container, false);
        initViews(partentView);
        if (promotionManager == null) {
            promotionManager = new PromotionManager(getActivity());
        }
        // Each bound is measured lazily and cached once it is nonzero. It stays 0 while the views
        // are not laid out or the host is not a HomeActivity, so it is measured again on the next
        // call.
        edge = new FloatView.Edge() {
            private int topTabY = 0;
            private int bottomTabY = 0;

            @Override
            public int getMaxY() {
                if (bottomTabY == 0) {
                    if (getContext() != null && getContext() instanceof HomeActivity) {
                        View navView = ((HomeActivity)getContext()).findViewById(R.id.v5_home_bar);
                        if (navView != null) {
                            Rect statusBar = new Rect();
                            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBar);
                            int statusBarHeight = statusBar.top;
                            Rect rect = new Rect();
                            navView.getGlobalVisibleRect(rect);
                            // The lower limit is the top of the activity's bottom bar, measured
                            // from below the status bar. Example: a status bar ending at 60 and a
                            // bar top at 1800 give 1740.
                            bottomTabY = rect.top - statusBarHeight;
                        }
                    }
                }
                return bottomTabY;
            }

            @Override
            public int getMinY() {
                if (topTabY == 0) {
                    if (getContext() != null && getContext() instanceof HomeActivity) {
                        View navView = partentView.findViewById(R.id.lay_tabs);
                        if (navView != null) {
                            Rect statusBar = new Rect();
                            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBar);
                            int statusBarHeight = statusBar.top;
                            Rect rect = new Rect();
                            navView.getGlobalVisibleRect(rect);
                            // The upper limit is the bottom edge of the tab row, shifted the same
                            // way, so the float view cannot cover the tabs.
                            topTabY = rect.bottom - statusBarHeight;
                        }
                    }
                }
                return topTabY;
            }
        };
        return partentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void initViews(ViewGroup rootView) {
        // The check stops a second register call from throwing when the views are rebuilt while
        // the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Padding the title bar by the status bar height keeps its content below a translucent
        // status bar.
        rootView.findViewById(R.id.lay_titlebar_container).setPadding(0, SystemBarDecorator.getStatusBarHeight(AppUtil.getApplication()), 0, 0);

        final ViewGroup queryLayout = (ViewGroup) rootView.findViewById(R.id.lay_query);
        mTabQuery = (ImageView) rootView.findViewById(R.id.img_query);
        mTabQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQueryState();
            }
        });
        mQueryHelper = new HomeGoodsQueryHelper(getActivity(), queryLayout, this);
        // Tapping the panel's own background closes it.
        queryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQueryClose();
            }
        });
        initTitleView(rootView);
        homeAdapter = new MyFollowAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) rootView.findViewById(R.id.home_pager);
        mViewPager.setAdapter(homeAdapter);
        // With three pages, a limit of 2 keeps every page alive once it has been created, so the
        // adapter's recorded fragments stay current.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The filter applies only to the feed on page 0, so moving to any other page
                // closes it.
                if (position != 0) {
                    onQueryClose();
                }
                setTabLayout(position);
                if (position == 0 && getActivity() instanceof HomeActivity) {
                    ((HomeActivity)getActivity()).sendPopLayerBroadcast(getActivity(), "GoodsFeedsFrag");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0);
        // setTabLayout is called directly so the tab styling is applied at startup without relying
        // on a page-change callback.
        setTabLayout(mViewPager.getCurrentItem());
    }

    protected void initTitleView(ViewGroup rootView) {
        rootView.findViewById(R.id.home_ww_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitScheduler.getInstance().initJobIfNeeded("wangwang");
                Navn.from(getContext()).to(Uri.parse("https://im.m.market.example/index"));
                onQueryClose();
            }
        });
        rootView.findViewById(R.id.home_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen orders its tabs differently from the pager: page 1 maps to
                // search tab 2, page 2 to search tab 1 and page 0 to tab 0. For example, searching
                // from the supplier page opens search tab 1.
                int tab = mViewPager.getCurrentItem() == 1 ? 2 : (mViewPager.getCurrentItem() == 2 ? 1 : 0);
                Search_v2Activity.launch(getActivity(), new int[]{0, 1, 2}, tab, "SearchHome");
                onQueryClose();
            }
        });

        mTabs = (ViewGroup) rootView.findViewById(R.id.lay_tabs);
        View btn = rootView.findViewById(R.id.btn_tab_home);
        // Each tab button's tag is its pager position; mTabsClickListener turns the tag back into
        // an int.
        btn.setTag(0);
        btn.setOnClickListener(mTabsClickListener);
        View btnLine = rootView.findViewById(R.id.btn_tab_forward);
        btnLine.setTag(1);
        btnLine.setOnClickListener(mTabsClickListener);
        View btnHomeNew = rootView.findViewById(R.id.btn_tab_supplier);
        btnHomeNew.setTag(2);
        btnHomeNew.setOnClickListener(mTabsClickListener);

        tabTvs[0] = (TextView) rootView.findViewById(R.id.tv_goodfeed);
        tabTvs[1] = (TextView) rootView.findViewById(R.id.tv_forward);
        tabTvs[2] = (TextView) rootView.findViewById(R.id.tv_supplier);
        tabLines[0] = (ImageView) rootView.findViewById(R.id.tab_line_0);
        tabLines[1] = (ImageView) rootView.findViewById(R.id.tab_line_1);
        tabLines[2] = (ImageView) rootView.findViewById(R.id.tab_line_2);
        redDot = (RedDot) rootView.findViewById(R.id.myfollow_red_dot);
        // The red-dot view is posted on the EventBus so a subscriber can update its count.
        EventBus.getDefault().post(new RedDotUpdateEvent(redDot));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (promotionManager != null) {
            if (!isHidden()) {
                // The float view is shown only while this fragment is not hidden, for example
                // behind another tab of the host activity.
                promotionManager.showHomeFloatView(getActivity().getWindowManager(), edge);
            }
        }
        // A SELECT_TAB extra selects a tab once. It is then set back to -1 so that later resumes
        // do not switch the tab again.
        if(getActivity().getIntent().getIntExtra(SELECT_TAB, -1) != -1){
            setSelectTab(getActivity().getIntent().getIntExtra(SELECT_TAB, 0));
            getActivity().getIntent().putExtra(SELECT_TAB, -1);
        }
    }

    private void setSelectTab(int position) {
        if (mViewPager != null) {
            // Returning early avoids restyling when the tab is already current; otherwise
            // setCurrentItem also triggers onPageSelected.
            if (mViewPager.getCurrentItem() == position) {
                return;
            }
            mViewPager.setCurrentItem(position);
        }
        // setTabLayout still runs when the pager is missing, so the tab styling follows the
        // request.
        setTabLayout(position);
    }

    private void setTabLayout(int position) {
        for (int i = 0; i < 3; i++) {
            tabLines[i].setVisibility(position == i ? View.VISIBLE : View.INVISIBLE);
            tabTvs[i].setSelected(position == i);
            tabTvs[i].getPaint().setFakeBoldText(position == i);
        }
        // The filter icon is hidden only when the page's fragment is known and is not the feed.
        // While a page is not yet instantiated, the icon stays visible.
        if (homeAdapter.getCurrentFragment(position) != null && !(homeAdapter.getCurrentFragment(position) instanceof GoodsFeedsFrag)) {
            mTabQuery.setVisibility(View.GONE);
        } else {
            mTabQuery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the tab that is already selected toggles the filter panel, but only on the feed
     * page.
     */
    private void onTabReSelected(int position) {
        if (homeAdapter.getCurrentFragment(position) instanceof GoodsFeedsFrag) {
            changeQueryState();
        }
    }

    private void changeQueryState() {
        if (mQueryHelper.isOpened()) {
            onQueryClose();
        } else {
            // Only opening the panel is logged; closing it is not.
            UTLog.pageButtonClick("home_filter");
            onQueryOpen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(promotionManager != null){
            promotionManager.removeFloatButtonView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PromotionEvent notification) {
        if (promotionManager != null) {
            if (!isHidden()) {
                // Both checks are needed: isHidden covers hide/show transactions, while isVisible
                // also needs the view to be attached and the fragment added.
                if(isVisible()){
                    promotionManager.showHomeFloatView(getActivity().getWindowManager(), edge);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (promotionManager == null) {
            return;
        }
        if (hidden) {
            promotionManager.dismissFloatButtonView();
        } else {
            // When the fragment is shown again, the current child page is re-marked as visible to
            // the user so it can refresh.
            if (getUserVisibleHint() && getActivity() != null) {
                if (mViewPager != null && homeAdapter != null) {
                    Fragment fragment = homeAdapter.getCurrentFragment(mViewPager.getCurrentItem());
                    if (fragment != null) {
                        fragment.setUserVisibleHint(true);
                    }
                }
            }
            promotionManager.showHomeFloatView(getActivity().getWindowManager(), edge);
        }
        // Any open filter panel is closed on every hide or show change.
        onQueryClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (promotionManager != null) {
            promotionManager.removeFloatButtonView();
            // Clearing the manager makes onEvent, onResume, onPause and onHiddenChanged skip their
            // float-view work after destruction.
            promotionManager = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onGoodsQuery(Integer min, Integer max) {
        // Filter results always go to page 0, whichever page is showing, and only if that fragment
        // implements the callback.
        Fragment currentFragment = homeAdapter.getCurrentFragment(0);
        if (currentFragment != null && currentFragment instanceof HomeGoodsQueryHelper.OnGoodsQueryCallback) {
            ((HomeGoodsQueryHelper.OnGoodsQueryCallback) currentFragment).onGoodsQuery(min, max);
        }
        // The panel closes even when no fragment received the query.
        onQueryClose();
    }

    private View.OnClickListener mTabsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is turned into a string first and then parsed, giving the pager position set
            // in initTitleView.
            int tag = Integer.parseInt("" + v.getTag());
            // A tap on the current tab counts as a reselect; the setSelectTab call after it then
            // returns early.
            if (mViewPager.getCurrentItem() == tag) {
                onTabReSelected(tag);
            }
            setSelectTab(tag);
        }
    };

    private void onQueryOpen() {
        mTabQuery.setImageResource(R.drawable.ic_home_goods_sel);
        mQueryHelper.onQueryOpen();
    }

    /**
     * The icon is reset to its normal image even when the panel was already closed, so this is
     * safe to call from any state change.
     */
    private void onQueryClose() {
        if (mQueryHelper.isOpened()) {
            mQueryHelper.onQueryClose();
        }
        mTabQuery.setImageResource(R.drawable.ic_home_goods_nor);
    }
}
