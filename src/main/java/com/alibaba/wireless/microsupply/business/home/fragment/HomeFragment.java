/*
 * Builds the home screen: a tabbed ViewPager of child pages, title-bar buttons for QR scanning and
 * search, a floating promotion view, and a live-supplier entry whose visibility follows a network
 * query. onCreateView inflates and wires the views, then creates the promotion manager and an Edge
 * that bounds the floating view vertically between the top and bottom bars. onResume registers
 * with EventBus, shows the float view, tells the adapter the page was entered and applies any tab
 * requested through the activity intent. onPause and onDestroy undo this, and posted events either
 * re-show the float view or repeat the supplier query.
 */
package com.alibaba.wireless.microsupply.business.home.fragment;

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

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.home.HomeActivity;
import com.alibaba.wireless.microsupply.business.homepage.HasLivingSuppliersEvent;
import com.alibaba.wireless.microsupply.business.homepage.HomeAdapter;
import com.alibaba.wireless.microsupply.business.homepage.PromotionEvent;
import com.alibaba.wireless.microsupply.business.ma.AlibabaMaActivity;
import com.alibaba.wireless.microsupply.business.promotion.PromotionManager;
import com.alibaba.wireless.microsupply.business.search.SearchActivity;
import com.alibaba.wireless.microsupply.helper.home.HasLivingSuppliersResponse;
import com.alibaba.wireless.microsupply.helper.home.HasLivingSuppliersResponseData;
import com.alibaba.wireless.microsupply.helper.home.HomeHelper;
import com.alibaba.wireless.microsupply.view.widget.FloatView;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HomeFragment extends Fragment {
    /**
     * Request code sent with the QR scanner launch.
     */
    private static final int MA_REQUEST = 0;

    /**
     * Key of an activity-intent extra that onResume reads to pick a tab; the value -1 means no
     * selection is pending.
     */
    public static final String SELECT_TAB = "select_tab";

    /**
     * 当前search index；0-货源 1-工厂
     */
    private int index = 0;

    private PromotionManager promotionManager;

    /**
     * Vertical limits handed to the promotion manager every time the float view is shown.
     */
    private FloatView.Edge edge;

    private View supplierLiveType;

    private DPLTabLayout tabLayout;

    private HomeAdapter homeAdapter;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup partentView = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
        initViews(partentView);
        // Reuse a manager that survived view re-creation; only onDestroy clears it.
        if (promotionManager == null) {
            promotionManager = new PromotionManager(getActivity());
        }
        edge = new FloatView.Edge() {
            // Zero means "not measured yet", so each call measures again until a nonzero value is
            // cached, for example while the bar is not laid out.
            private int bottomTabY = 0;
            private int topTabY = 0;
            @Override
            public int getMaxY() {
                if (bottomTabY == 0 && HomeFragment.this.getContext() != null &&
                        HomeFragment.this.getContext() instanceof HomeActivity) {
                    View bar = ((HomeActivity)HomeFragment.this.getContext()).findViewById(R.id.v5_home_bar);
                    if (bar != null) {
                        Rect frame = new Rect();
                        HomeFragment.this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        // Subtracting the visible frame's top turns screen coordinates into
                        // window-content coordinates: a bar top at 1800 with a frame top of 60
                        // gives a maximum Y of 1740.
                        int statusBarHeight = frame.top;
                        Rect rect = new Rect();
                        bar.getGlobalVisibleRect(rect);
                        bottomTabY = (rect.top - statusBarHeight);
                    }
                }
                return bottomTabY;
            }

            @Override
            public int getMinY() {
                if (topTabY == 0 && HomeFragment.this.getContext() != null &&
                        HomeFragment.this.getContext() instanceof HomeActivity) {
                    View  view = HomeFragment.this.getActivity().findViewById(R.id.home_bar_top);
                    if (view != null) {
                        Rect frame = new Rect();
                        HomeFragment.this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);
                        // Uses the bottom edge of the top bar, so the float view stays below it: a
                        // bottom of 200 with a frame top of 60 gives 140.
                        topTabY = (rect.bottom - statusBarHeight);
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
        // Runs once the activity exists, because both the popup and the live-supplier query need
        // it.
        PromotionManager.showPopView(getActivity());
        hasLivingSuppliers();
    }

    private void initViews(ViewGroup partentView) {
        initTitleView(partentView);
        supplierLiveType = partentView.findViewById(R.id.home_supplier_live_type);
        // Child fragment manager, because the pages are fragments nested inside this one.
        homeAdapter = new HomeAdapter(getChildFragmentManager());
        ViewPager viewPager = (ViewPager) partentView.findViewById(R.id.home_pager);
        viewPager.setAdapter(homeAdapter);
        // Keeps two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (DPLTabLayout) partentView.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0 || position == 1){
                    index = 0;
                } else {
                    index = 1;
                }
                // Tells the adapter which page became current, after index has been updated for
                // search.
                homeAdapter.enterFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 标题右侧 二维码和搜索按钮
     */
    protected void initTitleView(ViewGroup partentView) {
        ImageView qr = (ImageView) partentView.findViewById(R.id.home_qr_button);
        qr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AlibabaMaActivity.class);
                startActivityForResult(intent, MA_REQUEST);
            }
        });

        ImageView search = (ImageView) partentView.findViewById(R.id.home_search_button);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                // The extras carry search type 0, the current index and a source tag, under keys
                // spelled as the search screen expects them.
                intent.putExtra("serach_type", 0);
                intent.putExtra("serach_index", index);
                intent.putExtra("serach_tag", "SearchHome");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, so registration is checked to register this fragment only
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The float view is shown only while the fragment is not hidden.
        if (promotionManager != null && !isHidden()) {
            promotionManager.showHomeFloatView(getActivity().getWindowManager(), edge);
        }
        if (homeAdapter != null) {
            homeAdapter.pageEnter(getActivity());
        }
        // The extra is re-read with default 0 only after the -1 check, then reset to -1 so a later
        // resume does not select the same tab again; for example, 2 selects tab 2 once.
        if (tabLayout != null && getActivity().getIntent().getIntExtra(SELECT_TAB, -1) != -1) {
            tabLayout.selectTab(getActivity().getIntent().getIntExtra(SELECT_TAB, 0));
            getActivity().getIntent().putExtra(SELECT_TAB, -1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering while paused means events posted in the background are not delivered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (promotionManager != null) {
            promotionManager.removeFloatButtonView();
        }
    }

    /**
     * Delivered on the main thread, and re-shows the float view when a PromotionEvent is posted
     * while the fragment is visible.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PromotionEvent event) {
        if (promotionManager != null && !isHidden()) {
            promotionManager.showHomeFloatView(getActivity().getWindowManager(), edge);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (promotionManager != null) {
            if (hidden) {
                homeAdapter.pageLeave(getActivity());
                promotionManager.dismissFloatButtonView();
            } else {
                homeAdapter.pageEnter(getActivity());
                promotionManager.showHomeFloatView(getActivity().getWindowManager(), edge);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the manager makes later lifecycle and event callbacks skip all float-view work.
        super.onDestroy();
        if (promotionManager != null) {
            promotionManager.removeFloatButtonView();
            promotionManager = null;
        }
        if (homeAdapter != null) {
            homeAdapter.pageLeave(getActivity());
        }
    }

    /**
     * 商工厂直播日历入口
     */
    private void hasLivingSuppliers() {
        // The result may arrive off the UI flow, so both outcomes post the visibility change
        // through Handler_ instead of touching the view directly.
        HomeHelper.hasLivingSuppliers(new HomeHelper.HomeCallBack() {
            @Override
            public void success(Object data) {
                if (supplierLiveType != null && data != null) {
                    // Assumes a successful callback carries a HasLivingSuppliersResponse; null
                    // data leaves the entry unchanged.
                    final HasLivingSuppliersResponseData responseData = ((HasLivingSuppliersResponse) data).getData();
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Visible only when the response reports at least one live supplier; a
                            // missing data object or a count of 0 hides it.
                            supplierLiveType.setVisibility((responseData != null && responseData.getLivingSuppliersCount() > 0)
                                    ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }

            @Override
            public void fail() {
                // A failed query always hides the entry.
                if (supplierLiveType != null) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            supplierLiveType.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(HasLivingSuppliersEvent event) {
        hasLivingSuppliers();
    }
}
