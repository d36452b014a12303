/*
 * Shows one offer's detail screen as a row of tabbed pagers, built from the offer data returned by
 * an Mtop request. The offer id and request options come from the intent, with the id also
 * restored from saved state; getMtopApi turns them into the request. onUIDataArrive first lets
 * filterResult send the user elsewhere, then creates pagers for new top-nav tabs and passes the
 * data to every pager, the title-bar menus and the bottom banner. Two event buses are used: the
 * default bus carries page, refresh, float and forward events, each checked against this activity
 * or offer id, and the private mBus carries loading-state events for the assemble layout. The
 * title bar switches between a transparent and a white style, driven by the tab listener and by a
 * scroll listener whose distance is kept in totalDy.
 */
package com.alibaba.wireless.microsupply.detail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.core.BaseOfferdetailActivity;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.microsupply.detail.R;
import com.alibaba.wireless.microsupply.detail.dxdetail.DXOfferComponentPool;
import com.alibaba.wireless.microsupply.detail.dxdetail.adapter.BaseDXPagerAdapter;
import com.alibaba.wireless.microsupply.detail.dxdetail.adapter.MyOnPageChangeListener;
import com.alibaba.wireless.microsupply.detail.dxdetail.bottombar.BottomBanner;
import com.alibaba.wireless.microsupply.detail.dxdetail.event.DXFloatEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.event.DXForwardEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.event.DXOfferPageChangeEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.event.DXOfferRefreshEvent;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXOfferDetailData;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.DXTopBarModel;
import com.alibaba.wireless.microsupply.detail.dxdetail.model.OfferFilterTypeModel;
import com.alibaba.wireless.microsupply.detail.dxdetail.pager.DXMainPager;
import com.alibaba.wireless.microsupply.detail.dxdetail.pager.DXPagerCreator;
import com.alibaba.wireless.microsupply.detail.dxdetail.pager.DXPagerManager;
import com.alibaba.wireless.microsupply.detail.dxdetail.pager.Pager;
import com.alibaba.wireless.microsupply.detail.dxdetail.response.DXOfferDetailResponse;
import com.alibaba.wireless.microsupply.detail.dxdetail.util.MenuInfoUtil;
import com.alibaba.wireless.microsupply.detail.widget.ODTabLayout;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument is the model the base class hands to onUIDataArrive once a request succeeds.
 */
public class OfferDetailActivity extends BaseOfferdetailActivity<DXOfferDetailData> {


    public final static String TYPE_DX = "consign";
    public final static String KEY_OFFER_ID = "offerId";
    public final static String KEY_FOLLOW_SUPPLIER = "key_follow_supplier";
    /**
     * Used as API_NAME in getMtopApi; DXOfferDetailResponse is the response class paired with it.
     */
    public final static String MTOP_API_URL = "mtop.1688.wosc.offerdetailservice.queryCybOfferDetail";
    private static final String PAGE_NAME = "OfferDetail";
    private static final String SHARE_FROM_CYB = "wgmarket:share";

    static {
        //初始化组件相关的内容
        DXOfferComponentPool.init();
    }

    private ODTabLayout mTabLayout;//顶部TAB
    private ViewPager mAllViewPager;
    private MyViewPagerOnTabSelectedListener mTabChangeListener;
    private BaseDXPagerAdapter mBasePagerAdapter;
    private DXPagerManager mPagerManager;
    private TCommonAssembleLayout mAssembleLayout;
    /**
     * Private bus, separate from EventBus.getDefault(); init gives it to the assemble layout's
     * feature, so the loading, no-data and no-net states posted here reach only this screen.
     */
    private EventBus mBus = new EventBus();
    private AlibabaTitleBarView mAlibabaTitleBarView;
    /**
     * Holds views moved out of pagers by DXFloatEvent; a refresh empties it and tab selection
     * toggles its visibility.
     */
    private ViewGroup mFloatContainer;

    private DXOfferDetailData offerDetailData;

    /**
     * User id captured in init ("" when logged out); onResume compares it with the current id to
     * detect an account change.
     */
    private String mLastLogin;
    private String mOfferId;
    private String mUrl;
    /**
     * Key of the tab to open first; getCurrentPagerIndex matches it against pager keys.
     */
    private String mTab;
    private String mSk;
    private String mBusiSrc;
    private String se_keyword;

    /**
     * All extras are re-read from the intent, but validity depends only on the offer id: the
     * intent value wins, the saved-state value is the fallback, and false is returned when both
     * are empty.
     */
    private boolean checkOffer(Bundle savedInstanceState) {
        se_keyword = getIntent().getStringExtra("se_keyword");
        mOfferId = getIntent().getStringExtra(KEY_OFFER_ID);
        mUrl = getIntent().getStringExtra("URL");
        mSk = getIntent().getStringExtra("sk");
        // Clearing sk here also keeps getMtopApi from adding an sk pair to urlParam.
        if (!TextUtils.isEmpty(mSk) && mSk.contains("${")) {// 端协议关键字未转换成功
            mSk = null;
        }
        mTab = getIntent().getStringExtra("tab");
        mBusiSrc = getIntent().getStringExtra("busisrc");

        if (TextUtils.isEmpty(mOfferId)) {
            if (savedInstanceState != null) {
                mOfferId = savedInstanceState.getString(KEY_OFFER_ID);
                if (!TextUtils.isEmpty(mOfferId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    protected boolean handleIntent(Bundle savedInstanceState) {
        // On failure the user sees a toast and an error is logged; the false result is passed back
        // to the base class unchanged.
        boolean checkOffer = checkOffer(savedInstanceState);
        if (!checkOffer) {
            ToastUtil.showToast("商品数据异常");
            com.alibaba.wireless.core.util.Log.e("onCreate", "offerId 缺失");
        }
        return checkOffer;
    }

    protected int getLayoutId() {
        return R.layout.qx_detail_offer_layout;
    }

    @Override
    protected void init() {
        // Registering on mBus means this activity also receives its own CommonAssembleEvent posts;
        // onEvent(CommonAssembleEvent) reacts only to RETRY.
        EventBus.getDefault().register(this);
        mBus.register(this);
        // If the layout lacks this feature, state events posted on mBus reach no view.
        CommonAssembleFeature feature = (CommonAssembleFeature) mAssembleLayout.findFeature((Class) CommonAssembleFeature.class);
        if (feature != null) {
            feature.setEventBus(mBus);
        }
        mLastLogin = getCurrentUserId();
        mBottomBanner = (BottomBanner) findViewById(R.id.bottom_bar_container);
        mFloatContainer = (ViewGroup)findViewById(R.id.float_container);
    }

    @Subscribe
    public void onEvent(DXOfferPageChangeEvent event) {
        // The default bus is shared by every activity, so the context check drops page changes
        // meant for another detail screen; the jump is not animated.
        if (event != null && event.getContext() == this) {
            if (mAllViewPager != null) {
                mAllViewPager.setCurrentItem(event.getTarget(), false);
            }
        }
    }

    @Subscribe
    public void onEvent(DXOfferRefreshEvent event) {
        // mOfferId is non-empty once handleIntent succeeds, so equals is called on a real string;
        // events for other offers are ignored.
        if (event != null && mOfferId.equals(event.getOfferId())) {
            //重新请求数据，销毁，重新加载
            if (mFloatContainer != null) {
               mFloatContainer.removeAllViews();
            }
            // Posting defers reload until this event delivery has returned, so pagers are
            // destroyed only after the handler that posted the event has finished.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });

        }
    }

    @Subscribe
    public void onEvent(DXFloatEvent event) {
        if (event != null && event.getView() != null && mOfferId.equals(event.getOfferId())) {
            // Moves every child of the event's container into mFloatContainer and then shows it.
            ViewGroup container = (ViewGroup)event.getView();
            if (container.getChildCount() == 0) {
                return;
            }
            // Children are copied first because removing while walking by index shifts them: with
            // three children, removing index 0 makes the old third child index 1, so the second
            // would be skipped.
            List<View> removedViews = new ArrayList<>(container.getChildCount());
            for (int i = 0; i < container.getChildCount(); i++) {
                removedViews.add(container.getChildAt(i));
            }
            for (View view : removedViews) {
                container.removeView(view);
                mFloatContainer.addView(view);
            }
            removedViews.clear();
            mFloatContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A true result makes onUIDataArrive finish the screen. This happens with no data, with a
     * "link" filter that has a URL (after navigating to it), or with a "filter" type (after
     * opening OfferErrorActivity). A "link" with an empty URL falls through to false and the page
     * is shown.
     */
    private boolean filterResult() {
        if (offerDetailData == null) {
            return true;
        }
        OfferFilterTypeModel filterModel = offerDetailData.getFilterModel();
        if (filterModel != null) {
            if ("link".equals(filterModel.getOpeType())
                    && !TextUtils.isEmpty(filterModel.getLinkUrl())) {
                Nav.from(null).to(Uri.parse(filterModel.getLinkUrl()));
                return true;
            }

            if ("filter".equals(filterModel.getOpeType())) {
                startErrorActivity(filterModel);
                return true;
            }
        }
        return false;
    }

    @Override
    protected MtopApi getMtopApi() {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = MTOP_API_URL;
        mtopApi.responseClass = DXOfferDetailResponse.class;

        mtopApi.put("offerId", mOfferId);

        // Each non-empty option adds its own name=value pair with an ampersand; with neither set,
        // urlParam is sent as an empty string.
        StringBuilder urlParam = new StringBuilder();
        if (!TextUtils.isEmpty(mSk)) {
            urlParam.append("sk="+mSk+"&");
        }
        if (!TextUtils.isEmpty(mBusiSrc)) {
            urlParam.append("&busisrc="+mBusiSrc);
        }
        mtopApi.put("urlParam", urlParam.toString());
        // Marks the request as gray when the SDK debug setting is on.
        mtopApi.put("isGray", AliSettings.TAO_SDK_DEBUG);

        return mtopApi;
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void showNoNet() {
        super.showNoNet();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    @Override
    public void onFaile(String errorCode, String errorMsg) {
        super.onFaile(errorCode, errorMsg);
    }

    @Override
    protected void showError(String errorCode, String errorMsg) {
        super.showError(errorCode, errorMsg);
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void dismissLoading() {
        super.dismissLoading();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }

    public DXOfferDetailData getOfferDetailData() {
        return offerDetailData;
    }

    @Override
    public void onUIDataArrive(final DXOfferDetailData data) {
        super.onUIDataArrive(data);

        if (mActivity == null || mActivity.isFinishing())
            return;
        if (data == null) {
            showNoData();
            return;
        }

        // Stored before filterResult, because that method reads the field rather than the
        // argument.
        this.offerDetailData = data;
        if (filterResult()) {
            finish();
            return;
        }

        DXTopBarModel topBarModel = data.getTopBarModel();
        if (topBarModel == null) {
            return;
        }

        List<DXTopBarModel.TopNavItem> topNavItems = topBarModel.getTopNavItems();
        if (topNavItems == null) {
            return;
        }

        // The adapter is notified only when checkTabNav appended pagers; when it only renamed
        // pagers the page count is unchanged.
        if (checkTabNav(topNavItems)) {
            mBasePagerAdapter.notifyDataSetChanged();
        }
        // Rebinding makes the tab row match the adapter's current pager list and titles.
        mTabLayout.setupWithViewPager(mAllViewPager);
        // The listener was built with a null nav list and needs this one to map tab positions to
        // keys in onTabSelected.
        mTabChangeListener.setData(topNavItems);
        mTabLayout.setTabClickListener(mTabChangeListener);

        // Pagers receive data before showPage so the selected page is filled when it becomes
        // current.
        setData(data);
        showPage(getCurrentPagerIndex());
        mAllViewPager.setVisibility(View.VISIBLE);
        // Tabs stay hidden until showTitle is called by a tab selection or by scrolling past
        // maxHeight.
        mTabLayout.setVisibility(View.INVISIBLE);
        mAlibabaTitleBarView.setBarBackgroundColor(Color.TRANSPARENT);

        //方便DX开发的代码
        if (Global.isDebug()) {
            TextView textView = new TextView(this);
            textView.setTextColor(Color.WHITE);
            textView.setText("查看OD数据");
            textView.setBackgroundColor(0xffff5900);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = 100;

            ((ViewGroup) findViewById(android.R.id.content)).addView(textView, params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("com.alibaba.android.roc.debug.activity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("protocol", JSONObject.toJSONString(data));
                    intent.setPackage(getPackageName());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Renames pagers whose key already exists and creates and appends a pager for each new key.
     * For example, with three nav items of which two match existing pagers, one pager is appended
     * and true is returned. New main pagers get the scroll listener so they drive the title bar.
     */
    private boolean checkTabNav(List<DXTopBarModel.TopNavItem> topNavItems) {
        boolean modify = false;
        if (topNavItems != null && topNavItems.size() > 0) {
            for (int i = 0; i < topNavItems.size(); i++) {
                String navKey = topNavItems.get(i).tabKey;
                String navKeyName = topNavItems.get(i).tabName;
                if (mPagerManager.hasPager(navKey)) {
                    if (mPagerManager.getPager(navKey) != null) {
                        mPagerManager.getPager(navKey).setTitle(navKeyName);
                    }
                } else {
                    modify = true;
                    Pager pager = DXPagerCreator.createPager(this, topNavItems.get(i));
                    if (pager instanceof DXMainPager) {
                        ((DXMainPager) pager).addScrollListener(listener);
                    }
                    mPagerManager.appendPager(pager);
                }
            }
        }
        return modify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);//动画设置成无效果
    }

    private String getCurrentUserId() {
        // A null id becomes "" so the equals check in onResume never runs on null and logged-out
        // states compare equal.
        String userId = LoginStorage.getInstance().getUserId();
        if (userId == null)
            userId = "";
        return userId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = getCurrentUserId();
        // A login, logout or account switch while the screen was paused triggers a full reload.
        if (!mLastLogin.equals(userId)) {
            mLastLogin = userId;
            reload();
        }
        // Posted to the handler, so the tracking property is set after onResume has returned.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DataTrack.getInstance().updatePageProperty(mActivity, "detail_version", "detail_v7");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataTrack.getInstance().updatePageProperty(this, "url", mUrl);
        DataTrack.getInstance().updatePageProperty(this, "offerId", mOfferId);
    }

    /**
     * Every pager gets the same data object. Menus are built only when there is a top bar model.
     * An empty bottom protocol leaves the banner with its previous content.
     */
    private void setData(DXOfferDetailData data) {
        this.offerDetailData = data;

        List<Pager> pagerList = mPagerManager.getPagerList();
        for (int i = 0; i < pagerList.size(); i++) {
            pagerList.get(i).setData(data);
        }

        if (data.getTopBarModel() != null) {
            setupMenus(data);
        }

        if (!TextUtils.isEmpty(data.getBottomLayoutProtocol())) {
            mBottomBanner.setBottomLayoutProtocol(data.getBottomLayoutProtocol());
        }
    }

    private void setupMenus(DXOfferDetailData data) {
        // The chart menu's last argument is true here and in hideTitle (transparent style) and
        // false in showTitle (white style).
        if (!TextUtils.isEmpty(mOfferId)) {
            mAlibabaTitleBarView.setBarMoreMenu(MenuInfoUtil.createNormalMenuItems(this, data));
            mAlibabaTitleBarView.setBarMenu(MenuInfoUtil.createChartMenu(this, data, true));
        }
    }

    private void startErrorActivity(OfferFilterTypeModel model) {
        Intent intent = new Intent(mActivity, OfferErrorActivity.class);
        intent.putExtra("EXTRA_FILTER_TYPE", model);
        mActivity.startActivity(intent);
    }

    /**
     * Returns the position of the first pager whose key equals mTab. For example, if mTab names
     * the third pager the result is 2; if mTab is empty or nothing matches, the first page (0) is
     * used.
     */
    private int getCurrentPagerIndex() {
        int index = 0;
        if (TextUtils.isEmpty(mTab)) {
            return index;
        }

        int pageNum = mPagerManager.getPageNum();
        for (int i = 0; i < pageNum; i++) {
            Pager pager = mPagerManager.getPager(i);
            if (pager != null && !TextUtils.isEmpty(pager.getKey())) {
                if (pager.getKey().equals(mTab)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData();
        }
    }

    /**
     * Order matters: pagers are destroyed, the manager is emptied, and the adapter and tabs are
     * refreshed before loading. Because the manager is then empty, checkTabNav recreates every
     * pager from the nav items when the new data arrives.
     */
    public void reload() {
        if (mPagerManager != null) {
            destroyPager();// 先销毁之前的
            mPagerManager.clear();
            if (mBasePagerAdapter != null)
                mBasePagerAdapter.notifyDataSetChanged();
            mTabLayout.setupWithViewPager(mAllViewPager);
        }
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        loadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so checkOffer can recover the offer id when a restored intent lacks it.
        outState.putString(KEY_OFFER_ID, mOfferId);
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.v_loading);
        //创建 View
        mAllViewPager = (ViewPager) findViewById(R.id.left_right_viewpager);
        // Keeps up to two pages on each side of the current one alive; the pager stays invisible
        // until data arrives.
        mAllViewPager.setOffscreenPageLimit(2);
        mAllViewPager.setVisibility(View.INVISIBLE);

        mAlibabaTitleBarView = (AlibabaTitleBarView)findViewById(R.id.ww_title_bar);
        mAlibabaTitleBarView.setMenuTagSize(28);
        mAlibabaTitleBarView.setMoreBtnBackGround(R.drawable.detail_title_more_white);
        mAlibabaTitleBarView.setBackViewImageResource(R.drawable.detail_title_back_white);
        mAlibabaTitleBarView.setBarBackgroundColor(Color.TRANSPARENT);


        // The initial pages are a main pager with the scroll listener and a detail pager; these
        // are replaced after a reload.
        List<Pager> pagerList = new ArrayList<Pager>();
        //一个产品数据
        DXMainPager mainPager = (DXMainPager) DXPagerCreator.createMainPager(this);
        mainPager.addScrollListener(listener);
        pagerList.add(mainPager);
        //一个宝贝详情数据
        pagerList.add(DXPagerCreator.createDetailPager(this));
        DXPagerManager pagerManager = new DXPagerManager(pagerList);
        mTabLayout = (ODTabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setTabGravity(1);
        createPager(pagerManager);
        // Created with no nav list; onUIDataArrive supplies the list before attaching it as the
        // tab click listener.
        mTabChangeListener = new MyViewPagerOnTabSelectedListener(mTabLayout, mAllViewPager, null);
    }

    /**
     * The previous manager's pagers are destroyed before the adapter and page-change listener are
     * rebuilt around the new manager.
     */
    private void createPager(DXPagerManager pagerManager) {
        if (this.mPagerManager != null) {
            this.mPagerManager.destroyPager();
        }

        this.mPagerManager = pagerManager;
        mBasePagerAdapter = new BaseDXPagerAdapter(this.mPagerManager);
        mAllViewPager.setAdapter(mBasePagerAdapter);
        mAllViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this.mPagerManager));
        mTabLayout.setupWithViewPager(mAllViewPager);
        mTabLayout.setVisibility(View.INVISIBLE);
    }

    private void showPage(int index) {
        if (index >= 0 && index <= mPagerManager.getPageNum()) {
            mPagerManager.showPage(index);
            // setCurrentItem is called only when the page differs, to avoid a redundant page
            // change.
            if (mAllViewPager.getCurrentItem() != index) {
                mAllViewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Maps a selected tab to its nav key and sets the title style and the float container's
     * visibility; positions beyond the nav list are ignored.
     */
    private class MyViewPagerOnTabSelectedListener extends ODTabLayout.TabClickListener {
        private DPLTabLayout mTabLayout;
        private List<DXTopBarModel.TopNavItem> mNavs;

        public MyViewPagerOnTabSelectedListener(DPLTabLayout tabLayout, ViewPager mAllViewPager, List<DXTopBarModel.TopNavItem> navs) {
            super(mAllViewPager);
            this.mTabLayout = tabLayout;
            this.mNavs = navs;
        }

        @Override
        public boolean interceptTabClick(View view) {
            return false;
        }

        public void setData(List<DXTopBarModel.TopNavItem> navs) {
            this.mNavs = navs;
        }

        @Override
        public void onTabSelected(Tab tab) {
            super.onTabSelected(tab);

            int pos = tab.getPosition();
            if (pos < mNavs.size()) {
                String tabKey = mNavs.get(pos).tabKey;
                // The product tab shows the floating views and tries the transparent title. The
                // detail tab and the others hide the floating views when the pager manager's
                // animator entries are present, and switch to the white title.
                if ("cyb_product".equals(tabKey)) {
                    if (mFloatContainer != null) {
                        mFloatContainer.setVisibility(View.VISIBLE);
                    }
                    hideTitle();
                } else if ("cyb_detail".equals(tabKey)) {
                    if (mPagerManager.getAnimatorList() != null
                            && mPagerManager.getAnimatorList().get(1) != null
                            && mFloatContainer != null) {
                        mFloatContainer.setVisibility(View.GONE);
                    }
                    showTitle();
                } else { // 默认
                    if (mPagerManager.getAnimatorList() != null
                            && mPagerManager.getAnimatorList().get(2) != null
                            && mPagerManager.getAnimatorList().get(1) != null
                            && mFloatContainer != null) {
                        mFloatContainer.setVisibility(View.GONE);
                    }
                    showTitle();
                }
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {

        }

        @Override
        public void onTabReselected(Tab tab) {

        }
    }



    @Override
    protected void onDestroy() {
        // Pagers are destroyed before the base teardown, and both buses are unregistered so no
        // further events reach this finished activity.
        destroyPager();
        super.onDestroy();
        mBus.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    private void destroyPager() {
        if (this.mPagerManager != null) {
            this.mPagerManager.destroyPager();
        }
    }

    @Subscribe
    public void onEvent(DXForwardEvent event) {
        String offerId = event.getOfferId();
        // Only forwards for this screen's offer open the picture share screen.
        if (mOfferId.equals(offerId)) {
            ShareArgs shareArgs = new ShareArgs(event.getFeedId(), event.getFeedType(), -1, 1);
            shareArgs.setOfferPropId(event.getOfferPropId());
            ShareActivity.startPicShareActivity(this, event.getForwardText(), event.getImgList(), offerId, shareArgs);
        }
    }

    /**
     * Assigned in init; setData needs it whenever a bottom layout protocol arrives.
     */
    private BottomBanner mBottomBanner;

    /**
     * White bar, black icons, white-style chart menu and visible tabs; hideTitle reverses each
     * step.
     */
    public void showTitle() {
        mAlibabaTitleBarView.setMoreBtnBackGround(R.drawable.detail_title_more_black);
        mAlibabaTitleBarView.setBackViewImageResource(R.drawable.detail_title_back_black);
        mAlibabaTitleBarView.setBarBackgroundColor(Color.WHITE);
        mAlibabaTitleBarView.setBarMenu(MenuInfoUtil.createChartMenu(this, offerDetailData, false));
        mTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Running scroll offset shared by every main pager that has the listener; reload does not
     * reset it.
     */
    private int totalDy = 0;

    /**
     * Threshold of 375 dp, converted to pixels by DisplayUtil, at which the title turns white.
     */
    private  int maxHeight = DisplayUtil.dipToPixel(375);

    private RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is subtracted, so scrolling down 200 px gives totalDy = -200. Its absolute value
            // is compared with maxHeight: below it the title stays transparent, at or above it the
            // title turns white.
            totalDy = totalDy - dy;
            if (Math.abs(totalDy) < maxHeight) {
                hideTitle();
            } else {
                showTitle();
            }
        }
    };

    public void hideTitle() {
        // The threshold is checked again, so selecting the product tab after scrolling past
        // maxHeight leaves the white title in place.
        if (Math.abs(totalDy) < maxHeight) {
            mAlibabaTitleBarView.setBarBackgroundColor(Color.TRANSPARENT);
            mAlibabaTitleBarView.setMoreBtnBackGround(R.drawable.detail_title_more_white);
            mAlibabaTitleBarView.setBackViewImageResource(R.drawable.detail_title_back_white);
            mAlibabaTitleBarView.setBarMenu(MenuInfoUtil.createChartMenu(this, offerDetailData, true));
            mTabLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getSimpleActivityName() {
        return PAGE_NAME;
    }
}
