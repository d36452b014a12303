/*
 * Hosts the two-page home screen, the goods feed and the forwarded list, together with its tab
 * strip, title bar buttons, goods filter panel and promotion float view. Tab clicks and pager
 * swipes both go through setSelectTab or onPageSelected, which keep the tab highlight and the
 * adapter's page statistics in step. Tapping the goods tab while it is already selected toggles
 * the filter panel, and a submitted filter is sent to the goods page's fragment. The promotion
 * float view is shown in onResume, when the fragment is shown again and on each PromotionEvent,
 * and it is removed on pause, hide and destroy. Its drag range comes from the edge field built in
 * onCreateView.
 */
package com.alibaba.wireless.microsupply.business_v2.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.home.HomeActivity;
import com.alibaba.wireless.microsupply.business.homepage.PromotionEvent;
import com.alibaba.wireless.microsupply.business.ma.AlibabaMaActivity;
import com.alibaba.wireless.microsupply.business.promotion.PromotionManager;
import com.alibaba.wireless.microsupply.business_v2.search.Search_v2Activity;
import com.alibaba.wireless.microsupply.view.widget.FloatView;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 新首页 frag
 * 货源
 * 已转发的
 */
public class Home_v2Frag extends Fragment implements HomeGoodsQueryHelper.OnGoodsQueryCallback {

    public static Home_v2Frag newInstance() {
        return new Home_v2Frag();
    }

    private static final int MA_REQUEST = 0;
    private HomeGoodsQueryHelper mQueryHelper;
    private ViewPager mViewPager;
    private ViewGroup mTabs;
    private Home_v2Adapter homeAdapter;
    private PromotionManager promotionManager;
    private ImageView mTabQuery;
    public static final String SELECT_TAB = "select_tab";
    private FloatView.Edge edge;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup partentView = (ViewGroup) inflater.inflate(R.layout.v2_home_lay, container, false);
        initViews(partentView);
        if (promotionManager == null) {
            promotionManager = new PromotionManager(getActivity());
        }
        // Vertical bounds for the float view, in coordinates that exclude the status bar. Each
        // bound is measured lazily, and it is measured again while it is still 0, which means the
        // view was not yet laid out.
        edge = new FloatView.Edge() {
            private int bottomTabY = 0;
            private int topTabY = 0;
            @Override
            public int getMaxY() {
                // Example: bar top at 1800 px with a 60 px status bar gives a max Y of 1740.
                if (bottomTabY == 0 && getContext() != null && getContext() instanceof HomeActivity) {
                    View bar = ((HomeActivity) getContext()).findViewById(R.id.v5_home_bar);
                    if (bar != null) {
                        Rect frame = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;

                        Rect rect = new Rect();
                        bar.getGlobalVisibleRect(rect);
                        bottomTabY = rect.top - statusBarHeight;
                    }
                }
                return bottomTabY;
            }
            @Override
            public int getMinY() {
                // Min Y is the bottom of the tab strip, so the float view cannot go over the tabs.
                if (topTabY == 0 && getContext() != null && getContext() instanceof HomeActivity){
                    View view = partentView.findViewById(R.id.lay_tabs);
                    if (view != null){
                        Rect frame = new Rect();
                        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);
                        topTabY = rect.bottom - statusBarHeight;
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
        PromotionManager.showPopView(getActivity());
    }

    private void initViews(ViewGroup partentView) {
        ViewGroup layQuery = (ViewGroup) partentView.findViewById(R.id.lay_query);
        mTabQuery = (ImageView) partentView.findViewById(R.id.img_query);
        mQueryHelper = new HomeGoodsQueryHelper(getActivity(), layQuery, this);
        // Tapping the dimmed area around the filter panel closes it.
        layQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQueryClose();
            }
        });
        initTitleView(partentView);
        homeAdapter = new Home_v2Adapter(getChildFragmentManager());
        mViewPager = (ViewPager) partentView.findViewById(R.id.home_pager);
        mViewPager.setAdapter(homeAdapter);
        // The pager has two pages, so this keeps both alive once created.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                homeAdapter.enterFragment(position);
                // The filter only applies to the goods page, so leaving that page closes the
                // panel.
                if (position != 0) {
                    onQueryClose();
                }
                setTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Highlights the initial tab, since onPageSelected does not fire for the first page.
        setTabLayout(mViewPager.getCurrentItem());
    }


    /**
     * 头部标题栏
     */
    protected void initTitleView(ViewGroup partentView) {
        View qr = partentView.findViewById(R.id.home_qr_button);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AlibabaMaActivity.class);
                startActivityForResult(intent, MA_REQUEST);
                onQueryClose();
            }
        });

        View search = partentView.findViewById(R.id.home_search_button);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Forwarded page (pager index 1) maps to search index 2; any other page maps to 0.
                int index = 0;
                if (mViewPager.getCurrentItem() == 1){
                    index = 2;
                }
                int[] tabs = new int[]{0, 1, 2};
                Search_v2Activity.launch(getActivity(), tabs, index, "SearchHome");
                onQueryClose();
            }
        });


        mTabs = (ViewGroup) partentView.findViewById(R.id.lay_tabs);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View child = mTabs.getChildAt(i);
            // The tag stores the tab index as a string, and mTabsClickListener parses it back.
            child.setTag(i + "");
            child.setOnClickListener(mTabsClickListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is guarded because onResume can run again without a matching onPause
        // unregistering first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (promotionManager != null && isHidden() == false)
            promotionManager.showHomeFloatView(getActivity().getWindowManager(), edge);
        if (homeAdapter != null && isHidden() == false)
            homeAdapter.pageEnter(getActivity());

        // A tab requested through the activity intent is applied once, then cleared to -1 so that
        // later resumes do not switch tabs again. The key equals SELECT_TAB.
        if (getActivity().getIntent().getIntExtra("select_tab", -1) != -1) {
            setSelectTab(getActivity().getIntent().getIntExtra("select_tab", 0));
            getActivity().getIntent().putExtra("select_tab", -1);
        }

    }

    /**
     * An early return when the tab is already current skips setTabLayout. Otherwise onPageSelected
     * handles the pager change, and the highlight is also set here directly.
     */
    private void setSelectTab(int index) {
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() == index) {
                return;
            }
            mViewPager.setCurrentItem(index);
        }
        setTabLayout(index);
    }

    private View.OnClickListener mTabsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag() + "");
            // A click on the already-current tab is a reselect, which toggles the filter on the
            // goods tab.
            if (mViewPager.getCurrentItem() == index) {
                onTabReSelected(index);
            }
            setSelectTab(index);
        }
    };


    private void setTabLayout(int selectedIndex) {
        if (mTabs != null) {
            for (int i = 0; i < mTabs.getChildCount(); i++) {
                View child = mTabs.getChildAt(i);
                child.setSelected(selectedIndex == i);
            }
        }
    }

    /**
     * Only tab 0 has a filter panel, so reselecting it opens or closes the panel.
     */
    private void onTabReSelected(int index) {
        if (index == 0) {
            if (mQueryHelper.isOpened()) {
                onQueryClose();

            } else {
                UTLog.pageButtonClick("home_filter");
                onQueryOpen();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (promotionManager != null)
            promotionManager.removeFloatButtonView();
    }

    /**
     * Re-shows the float view on the main thread whenever a promotion event is posted, unless this
     * fragment is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PromotionEvent event) {
        if (promotionManager != null && isHidden() == false) {
            promotionManager.showHomeFloatView(getActivity().getWindowManager(), edge);
        }
    }

    /**
     * Runs when the host shows or hides this fragment without pausing it. Hiding dismisses the
     * float view; showing re-reports page entry and shows it again. The query panel is closed only
     * when promotionManager is set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (promotionManager != null) {
            if (hidden) {
                promotionManager.dismissFloatButtonView();
            } else {
                homeAdapter.pageEnter(getActivity());
                promotionManager.showHomeFloatView(getActivity().getWindowManager(), edge);
            }
            onQueryClose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (promotionManager != null) {
            promotionManager.removeFloatButtonView();
            promotionManager = null;
        }
    }

    /**
     * Forwards the filter to the goods page's fragment, if it exists and implements the callback,
     * then closes the panel.
     */
    @Override
    public void onGoodsQuery(Integer tagId, Integer feedType) {
        Fragment feedsFrag = homeAdapter.getCurrentFragment(0);
        if (feedsFrag != null && feedsFrag instanceof HomeGoodsQueryHelper.OnGoodsQueryCallback) {
            ((HomeGoodsQueryHelper.OnGoodsQueryCallback) feedsFrag).onGoodsQuery(tagId, feedType);
        }

        onQueryClose();
    }

    /**
     * Open and close also swap the filter icon between its selected and normal images.
     */
    private void onQueryOpen() {
        mTabQuery.setImageResource(R.drawable.ic_home_goods_sel);
        mQueryHelper.onQueryOpen();
    }

    private void onQueryClose() {
        if (mQueryHelper.isOpened()) {
            mQueryHelper.onQueryClose();
        }
        mTabQuery.setImageResource(R.drawable.ic_home_goods_nor);
    }


}
