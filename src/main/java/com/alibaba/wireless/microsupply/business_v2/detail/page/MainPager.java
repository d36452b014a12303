/*
 * Shows the product detail page as a pull-to-refresh list of components built from offer detail
 * data, and fades the title bar, tab layout and share text in as the top image banner scrolls
 * away. Calls must come in order: onCreate starts a diagnose path, registers with EventBus and
 * creates the ComponentManager; getMainView creates the list; setTabLayout supplies the tabs; only
 * then can data arrive or scrolling begin. onDataArrive builds components on a pool thread from
 * the page config and, when present, the distribution config, then posts back to the main thread
 * to install the adapter, title, share visibility and any pending fragment jump. The shared
 * distributeIndex ties list positions to tab selection during scrolling, and lastAlphaRatio lets a
 * page switch restore the scroll-driven header alpha.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.adapter.MainListAdapter;
import com.alibaba.wireless.microsupply.business_v2.detail.component.imagebanner.ImageBannerComponent;
import com.alibaba.wireless.microsupply.business_v2.detail.event.ForwardEvent;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferDetailData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.DistriOpeModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.ExtendModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferPriceModel;
import com.alibaba.wireless.microsupply.business_v2.detail.util.Constant;
import com.alibaba.wireless.microsupply.business_v2.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.microsupply.business_v2.detail.util.PriceUtil;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.PullToRefreshListViewEx;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Properties;

public class MainPager extends Pager<OfferDetailData> {

    private static final String TAG = MainPager.class.getSimpleName();

    private PullToRefreshListViewEx mRefreshView;
    private ListView mListView;
    private MainListAdapter mMainListAdapter;

    private OfferDetailData mOfferDetailData;
    private ArrayList<BaseComponet> mAllComponent;
    /**
     * List position of the first distribution component, or -1 when there are none; read by
     * scrollToDistribute and by the scroll listener to pick the tab.
     */
    private int distributeIndex = -1;

    private ViewPager mAllViewPager;
    private static final String SAMPLE_FRAGMENT = "getConsignSample";

    /**
     * Component key stored by handleFragment; it is not cleared after use, so every data arrival
     * jumps to it again.
     */
    private String mFragment;

    //增加一个手机诊断的路径
    private DPath mainPagerPath;

    private DPLTabLayout mTabLayout;

    private ListScrollListener mScrollListener;
    /**
     * Last ratio reported by scrolling; kept so that returning to page 0 restores it after page 1
     * forced full opacity.
     */
    private float lastAlphaRatio;

    private ComponentManager mComponentManager;
    private AlphaChangeListener mAlphaChangeListener;

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 restores the scroll-derived header alpha and page 1 shows the header fully
            // opaque; any other position leaves the header unchanged.
            if (position == 0) {
                setHeaderAlpha(lastAlphaRatio);
            } else if (position == 1) {
                setHeaderAlpha(1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Written on the pool thread in onDataArrive and read in the runnable it posts to the main
     * thread.
     */
    private String title = "";

    /**
     * 是否支持转发
     */
    private boolean titleDistribute = false;

    private AlibabaTitleBarView mAlibabaTitleBarView;
    private TextView distributeText;

    /**
     * The context must be an Activity whose layout holds the title bar and title text views,
     * because both casts and the click listener depend on them.
     */
    MainPager(Context context) {
        super(context);
        mAlibabaTitleBarView = (AlibabaTitleBarView)((Activity) context).findViewById(R.id.ww_title_bar);
        distributeText = (TextView) ((Activity) context).findViewById(R.id.ww_title_text);
        distributeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("offerdetail_top_share");
                // The click does nothing until data with both a distribution model and an extend
                // model has arrived.
                if (mData != null && mData.getDataModel() != null && mData.getDataModel().getDistriOpeModel() != null) {
                    ExtendModel extendModel = mData.getDataModel().getExtendModel();
                    if (extendModel != null) {
                        // A self offer only shows a toast. Otherwise a ForwardEvent goes out, and
                        // an offer already forwarded first asks for confirmation; both paths post
                        // the same event values.
                        if (extendModel.isSelfOffer()) {
                            ToastUtil.showToast("该商品已下架，不可转发");
                        } else {
                            boolean isForward = mData.getDataModel().getDistriOpeModel().isForward();
                            if (isForward) {
                                CustomDialog.showDialog((Activity) mContext, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        EventBus.getDefault().post(new ForwardEvent(mData.getDataModel().getBusinessKey(), 0, mData.getDataModel().getForwardText(),
                                            null, -1));
                                    }
                                });
                            } else {
                                EventBus.getDefault().post(new ForwardEvent(mData.getDataModel().getBusinessKey(), 0, mData.getDataModel().getForwardText(),
                                    null, -1));
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Matches by class rather than identity, so the first component of the same class wins;
     * returns -1 for a null or empty list or no match.
     */
    private int getComponentIndex(BaseComponet componet) {
        if (mAllComponent == null || mAllComponent.size() == 0) {
            return -1;
        }
        for (int i = 0; i < mAllComponent.size(); i++) {
            BaseComponet bc = mAllComponent.get(i);
            if (bc.getClass() == componet.getClass()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only stores the key; the jump happens in handleFragmentInternal after the next data arrival
     * has filled the list.
     */
    public void handleFragment(String fragment) {
        mFragment = fragment;
    }

    private void handleFragmentInternal() {
        if (TextUtils.isEmpty(mFragment)) {
            return;
        }
        // The key is resolved through the ComponentManager, and the component's list position is
        // then found with setSelection, which jumps without animation.
        BaseComponet componet = mComponentManager.getComponent(mFragment);
        if (componet != null) {
            int index = getComponentIndex(componet);
            if (index >= 0) {
                if (mListView != null) {
                    mListView.setSelection(index);
                }
            }
        }
    }

    @Override
    public String getKey() {
        return Constant.PRODUCT;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Ends the path from any earlier onCreate before a new one is taken, so each creation
        // reports on its own path.
        DiagnoseMonitor.cancelPath(mainPagerPath);

        mainPagerPath = DiagnoseMonitor.instance().getDPath("path_main", "page_mainpager", "module_offerdetail");
        DiagnoseMonitor.instance().startPhase(mainPagerPath, "phase_pager_oncreate");
        // Registration lets ComponentDataChangeEvent refresh the list; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mComponentManager = new ComponentManager(mContext,mainPagerPath);
    }


    @Override
    public void scrollToTop() {
        // Requires getMainView to have run, since mListView is created there.
        mListView.smoothScrollToPosition(0);
    }

    public void scrollToDistribute() {
        // Does nothing when the distribution config produced no components.
        if (distributeIndex != -1) {
            mListView.smoothScrollToPosition(distributeIndex);
        }
    }

    /**
     * Must be called before any header alpha change, because setHeaderAlpha uses mTabLayout
     * without a null check.
     */
    public void setTabLayout(DPLTabLayout tablayout, ViewPager viewPager) {
        mTabLayout = tablayout;
        mAllViewPager = viewPager;
        mAllViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    @Override
    public View getMainView() {
        if (Global.isDebug())
            Log.i("Pager", this.getClass() + "getMainView");
        // The view is inflated once and cached; later calls return the same view and keep the same
        // scroll listener.
        if (mMainView == null) {
            if (Global.isDebug())
                Log.i("Pager", this.getClass() + "createMainView");
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.cyb_detail_main_listview, null);
            mRefreshView = (PullToRefreshListViewEx) mMainView.findViewById(R.id.pull_refresh_list);
            mListView = mRefreshView.getRefreshableView();
            mListView.setDivider(null);
            mListView.setSelector(mContext.getResources().getDrawable(android.R.color.transparent));
            mListView.setDividerHeight(0);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉查看图文详情");

            // Records each ratio before applying it so onPageSelected can restore it for page 0.
            mAlphaChangeListener = new AlphaChangeListener() {
                @Override
                public void onAlphaChanged(float ratio) {
                    lastAlphaRatio = ratio;
                    setHeaderAlpha(ratio);
                }
            };
            mScrollListener = new ListScrollListener(mAlphaChangeListener);
            mListView.setOnScrollListener(mScrollListener);
        }
        return mMainView;
    }

    private void setHeaderAlpha(float ratio) {
        // Ratios above 0.4 snap to fully opaque. For example, 0.3 gives alpha (int)(255 * 0.3) =
        // 76 and 0.5 gives 255.
        if (ratio > 0.4F) {
            ratio = 1;
        }

        int newAlpha = (int) (255 * ratio);

        mTabLayout.setAlpha(ratio);
        distributeText.setAlpha(ratio);
        mAlibabaTitleBarView.setTitleColor(Color.argb(newAlpha,66,66,66));
        mAlibabaTitleBarView.setBarBackgroundColor(Color.argb(newAlpha,248,248,248));

        // Below 0.38 the back and more icons are white for contrast over the banner; from 0.38 up
        // the dark icons are used.
        if (ratio < 0.38F){
            mAlibabaTitleBarView.setReturnBtnBackGround(R.drawable.icon_return_white);
            mAlibabaTitleBarView.setMoreBtnBackGround(R.drawable.icon_more_white);
        }else{
            mAlibabaTitleBarView.setReturnBtnBackGround(R.drawable.icon_return);
            mAlibabaTitleBarView.setMoreBtnBackGround(R.drawable.icon_more);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * The list is cast to ItemViewHelper, so the refreshable view must implement it.
     */
    private MainListAdapter createAdapter() {
        MainListAdapter adapter = new MainListAdapter(mContext);
        adapter.setParentHelper((ItemViewHelper)mListView);
        adapter.setComponentManager(mComponentManager);
        return adapter;
    }

    @Override
    protected void onDataArrive(final OfferDetailData offerDetailData) {

        //页面数据到达,开始判断商品数据是否为空
        final Properties p = new DiagnoseProperties();
        DiagnoseMonitor.instance().startPhase(mainPagerPath, "phase_data_arrive");
        // Null data fails the diagnose path and leaves the current components in place.
        if (offerDetailData == null) {
            p.put("onDataArrive", "OfferDetailData == null");
            DiagnoseMonitor.instance().pathFail(mainPagerPath, "phase_data_arrive", p);
            return;
        }
        // Existing components are destroyed before rebuilding, and the old adapter is notified so
        // the list redraws.
        clearComponentManager();

        // Parsing runs off the main thread; every view change is deferred to the Handler_ post
        // below.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                mOfferDetailData = offerDetailData;
                PageConfigDO page = mOfferDetailData.getOfferPageConfig();
                if (page == null) {
                    p.put("onDataArrive", "page == null");
                    DiagnoseMonitor.instance().pathFail(mainPagerPath, "phase_data_arrive", p);
                    return;
                }
                //开始组装组件数据，开始解析组件数据
                DiagnoseMonitor.instance().startPhase(mainPagerPath, "phase_parse_data", p);
                final ArrayList<BaseComponet> allComponent = mComponentManager.checkComponent(page,new String(mOfferDetailData.getOriginalData()), mOfferDetailData.getDataModel());

                //追加分销页的组件
                page = mOfferDetailData.getDistributePageConfig();
                distributeIndex = -1;
                // Distribution components are appended only when a distribution config exists and
                // the data model contains the consign tab.
                if (page != null && mOfferDetailData.getDataModel().containsTab(Constant.CONSIGN)) {
                    ArrayList<BaseComponet> disComponents = mComponentManager.checkComponent(page,new String(mOfferDetailData.getOriginalData()), mOfferDetailData.getDataModel());
                    if (disComponents.size() > 0) {
                        // distributeIndex is the size before the distribution components are
                        // appended, i.e. the position of the first distribution component. For
                        // example, 5 product components plus 3 distribution components give 5. It
                        // is only set when the distribution page produced at least one component.
                        distributeIndex = allComponent.size();
                        allComponent.addAll(disComponents);
                    }
                }

                OfferPriceModel offerPriceModel = mOfferDetailData.getDataModel().getOfferPriceModel();
                if (offerPriceModel != null) {
                    // The title is the currency sign followed by the formatted current price; with
                    // no price model it is empty.
                    title = "￥" + PriceUtil.getPriceContent(offerPriceModel.getPriceType(), offerPriceModel.getCurrentPrices());
                } else {
                    title = "";
                }

                DistriOpeModel distriOpeModel = mOfferDetailData.getDataModel().getDistriOpeModel();
                if (distriOpeModel != null) {
                    titleDistribute = distriOpeModel.isSupportDistribute();
                } else {
                    titleDistribute = false;
                }

                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // mAllComponent is assigned here on the main thread, where the scroll
                        // listener also reads it.
                        mAllComponent = allComponent;
                        mMainListAdapter = createAdapter();
                        mMainListAdapter.setData(mAllComponent);
                        mListView.setAdapter(mMainListAdapter);

                        mAlibabaTitleBarView.setTitle(title);
                        distributeText.setVisibility(titleDistribute?View.VISIBLE:View.GONE);

                        // New data resets the header to transparent, then applies any pending
                        // fragment jump before the path is marked successful.
                        setHeaderAlpha(0);
                        handleFragmentInternal();
                        DiagnoseMonitor.instance().pathSuccess(mainPagerPath);
                    }
                });

            }
        });

    }

    @Override
    public String getTitle() {
        // Falls back to a fixed label when no title was set.
        return TextUtils.isEmpty(mTitle) ? "商品" : mTitle;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering comes first so no change event arrives while components are being
        // destroyed.
        clearComponentManager();
    }

    private void clearComponentManager() {
        if (mComponentManager != null) {
            mComponentManager.destroy();
            if (mMainListAdapter != null) {
                mMainListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(BaseComponet.ComponentDataChangeEvent event) {
        if (mMainListAdapter != null){
            mMainListAdapter.notifyDataSetChanged();
        }
    }

    private interface AlphaChangeListener {
        void onAlphaChanged(float ratio);
    }

    private class ListScrollListener implements AbsListView.OnScrollListener {

        private AlphaChangeListener mAlphaChangeListener;
        private int lastY;

        public ListScrollListener(AlphaChangeListener listener) {
            mAlphaChangeListener = listener;

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }


        /**
         * Tab sync is skipped when there are no distribution components or when the last tab is
         * selected. Otherwise, once the bottom of the visible range reaches distributeIndex, tab 1
         * is chosen, else tab 0. For example, distributeIndex 5, firstVisibleItem 2 and 3 visible
         * items give 5 >= 5, so tab 1.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (distributeIndex == -1) {
                //没有分销的Tab
            } else {
                if (mTabLayout != null && mTabLayout.getSelectedTabPosition() != mTabLayout.getTabCount() - 1) {
                    if (firstVisibleItem + visibleItemCount >= distributeIndex) {
                        if (mTabLayout.getSelectedTabPosition() != 1) {
                            mTabLayout.selectTab(1);
                        }
                    } else {
                        if (mTabLayout.getSelectedTabPosition() != 0) {
                            mTabLayout.selectTab(0);
                        }
                    }
                }
            }

            int imageHeight = 0;
            View iamgeView = null;

            //影响头图的逻辑
            if (mAllComponent != null && mAllComponent.size() > 0 && mAllComponent.get(0) instanceof ImageBannerComponent) {
                iamgeView = mAllComponent.get(0).getView();
                imageHeight = iamgeView.getHeight();
            }
            // The ratio is computed only while the list child at firstVisibleItem is the banner
            // view, which holds at the top of the list.
            if (iamgeView != null && view.getChildAt(firstVisibleItem) == iamgeView) {
                int[] rootLocation = new int[2];
                mListView.getLocationInWindow(rootLocation);
                int[] imageLocation = new int[2];
                iamgeView.getLocationInWindow(imageLocation);

                Log.d(TAG, "onScroll: Y ---> " + (rootLocation[1] - imageLocation[1]));

                // scrolledY is how far the banner top sits above the list top, capped at the
                // banner height, so the ratio stays between 0 and 1 for upward scrolls. For
                // example, a 600px banner moved 150px up gives 0.25.
                int scrolledY = Math.min(rootLocation[1] - imageLocation[1], imageHeight);
                float ratio = (float) scrolledY / imageHeight;

                Log.d(TAG, "onScroll: ratio ---> " + ratio);
                // Updates only after more than 5px of movement since the last reported value;
                // lastY changes only when a ratio is reported.
                if (mAlphaChangeListener != null && Math.abs(lastY-scrolledY)>5) {
                    mAlphaChangeListener.onAlphaChanged(ratio);
                    lastY = scrolledY;
                }
            }
        }
    }
}
