/*
 * Shows one offer's detail page by reading the offer id from the intent or saved state, requesting
 * the offer detail through the mtop API given to the base class, and fetching buyer show data
 * separately. Parsed data is checked against the filter rules and then bound to the bottom bar and
 * the page container. Two event buses are used: the default bus carries page change, refresh,
 * forward and buyer show events, and the private mBus drives the loading layout's states. A
 * diagnose path records failures per phase and records success once data is bound. ODCollectAction
 * supplies the latest offer data for diagnostics.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseKey;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.detail.core.BaseOfferdetailActivity;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.share.ShareActivity;
import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.business_v2.detail.OfferDetailManager;
import com.alibaba.wireless.microsupply.business_v2.detail.component.buyershow.BuyerShowDataFetcher;
import com.alibaba.wireless.microsupply.business_v2.detail.component.buyershow.BuyerShowEvent;
import com.alibaba.wireless.microsupply.business_v2.detail.event.ForwardEvent;
import com.alibaba.wireless.microsupply.business_v2.detail.event.OfferDetailChangePagerEvent;
import com.alibaba.wireless.microsupply.business_v2.detail.event.OfferDetailRefreshEvent;
import com.alibaba.wireless.microsupply.business_v2.detail.page.PageContainer;
import com.alibaba.wireless.microsupply.business_v2.detail.page.PicturePager;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferDetailData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferDetailDataResponse;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferFilterModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.OfferResultModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.buyershow.ODBuyerShowResponse;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.BottomBar;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class OfferDetailActivity extends BaseOfferdetailActivity<OfferDetailData> implements DiagnoseKey {
    public static final String KEY_FOLLOW_SUPPLIER = "key_follow_supplier";
    public static final String KEY_OFFER_ID = "offerId";
    public static final String TYPE_DX = "consign";
    private BottomBar mBottomBar;
    private AlibabaTitleBarView mAlibabaTitleBarView;
    private PageContainer pageContainer;
    private TCommonAssembleLayout mAssembleLayout;
    /**
     * Private bus handed to the assemble layout's feature in init. Loading, no-data, no-net and
     * dismiss states posted here reach only that layout and this activity.
     */
    private EventBus mBus = new EventBus();
    private String mOfferId;
    private String mTab;
    private String mFragment;
    /**
     * Counts reloads triggered by OfferDetailRefreshEvent. The handler stops reloading once this
     * reaches 1.
     */
    private int mCountRefreshTimes;
    /**
     * User id at the last load, or "" when logged out. onResume compares against it to decide
     * whether to reload.
     */
    private String mLastLogin;
    private OfferDetailData mOfferDetailData;

    private DPath dPath;
    private ODCollectAction mCollectAction;

    static {
        OfferDetailManager.init();
    }

    /**
     * An offerId extra in the intent takes precedence, and the saved state is read only when that
     * extra is empty. For example, with no extra and no saved state the result is false. tab and
     * fragment are always read from the intent.
     */
    private boolean checkOffer(Bundle savedInstanceState) {
        boolean result = true;
        mOfferId = getIntent().getStringExtra(KEY_OFFER_ID);
        mTab = getIntent().getStringExtra("tab");
        mFragment = getIntent().getStringExtra("fragment");
        if (TextUtils.isEmpty(mOfferId)) {
            if (savedInstanceState != null) {
                mOfferId = savedInstanceState.getString("offerId");
                result = !TextUtils.isEmpty(mOfferId);
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected boolean handleIntent(Bundle savedInstanceState) {
        boolean result = checkOffer(savedInstanceState);
        if (!result) {
            ToastUtil.showToast("商品数据异常");
            Properties p = new DiagnoseProperties();
            p.put("onCreate", "商品数据异常");
            DiagnoseMonitor.instance().pathFail(dPath,"phase_oncreate",p);
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cyb_od_activity_layout;
    }

    @Override
    protected void init() {
        // Registered on both buses and unregistered from both in onDestroy. mAssembleLayout must
        // already have been assigned by initView before this runs.
        EventBus.getDefault().register(this);
        mBus.register(this);
        CommonAssembleFeature feature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (feature != null) {
            feature.setEventBus(mBus);
        }
        mLastLogin = getCurrentUserId();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The buyer show request runs alongside the main detail request. Success posts a sticky
        // event, so subscribers that register later still receive it. Failure posts a plain event
        // with null data. buyershowData is kept for forward.
        BuyerShowDataFetcher.fetch(mOfferId, new BuyerShowDataFetcher.OnBuyerShowCallback() {
            @Override
            public void onDataArrived(ODBuyerShowResponse buyerShowResponse) {
                buyershowData = buyerShowResponse;
                EventBus.getDefault().postSticky(new BuyerShowEvent(mOfferId, buyershowData));
            }

            @Override
            public void onDataFaild() {
                buyershowData = null;
                EventBus.getDefault().post(new BuyerShowEvent(mOfferId, buyershowData));
            }
        });
    }

    @Override
    protected MtopApi getMtopApi() {
        MtopApi mtopApi = MtopApiManager.instance().
                getMtopRequest("mtop.1688.wosc.cyb.offerdetailservice.queryOfferDetail");
        mtopApi.responseClass = OfferDetailDataResponse.class;
        mtopApi.put("offerId", mOfferId);
        return mtopApi;
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        // Each state hook calls the base behavior and then mirrors the state into the assemble
        // layout through mBus.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));

        // Both no-data and no-net fail the phase_get_data phase and record the offer id.
        Properties p = new DiagnoseProperties();
        p.put("OfferDataFetch", "showNoData offerId=" + mOfferId);
        DiagnoseMonitor.instance().pathFail(dPath,"phase_get_data",p);
    }

    @Override
    protected void showNoNet() {
        super.showNoNet();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));

        Properties p = new DiagnoseProperties();
        p.put("OfferDataFetch", "showNoNet offerId=" + mOfferId);
        DiagnoseMonitor.instance().pathFail(dPath,"phase_get_data",p);
    }

    @Override
    protected void showError(String code, final String msg) {
        super.showError(code, msg);
        // An error shows the no-data state plus a dialog whose single button closes the activity.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        CustomDialog.showSingleButtonDialog(this, msg, "知道了", new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                finish();
            }
        });

        Properties p = new DiagnoseProperties();
        p.put("OfferDataFetch", "showError msg =" + msg);
        DiagnoseMonitor.instance().pathFail(dPath,"phase_get_data",p);
    }

    @Override
    protected void dismissLoading() {
        super.dismissLoading();
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }

    @Override
    public void onThreadDataArrive(NetResult ret, OfferDetailData data) {
        super.onThreadDataArrive(ret, data);
        // Stores the raw response bytes on the parsed data object before it is handed to the UI
        // thread.
        data.setOriginalData(ret.bytedata);
    }

    /**
     * Written by the buyer show callbacks and read by forward. It stays null until a fetch
     * succeeds, and is set back to null when a fetch fails.
     */
    ODBuyerShowResponse buyershowData = null;

    @Override
    public void onUIDataArrive(final OfferDetailData offerDetailData) {
        super.onUIDataArrive(offerDetailData);
        // Stored before filtering so the ForwardEvent handler can compare business keys against
        // it.
        mOfferDetailData = offerDetailData;
        // 商品被过滤，结束当前页面
        if (filterResult(offerDetailData)) {
            finish();
        } else {
            // Updates the collect action so diagnostic snapshots hold the latest data.
            mCollectAction.setOfferData(offerDetailData);
            if (offerDetailData.getDataModel() != null && offerDetailData.getDataModel() != null) {
                mBottomBar.bindData(offerDetailData);
            }
            pageContainer.onDataArrive(offerDetailData, mTab, mFragment);

            DiagnoseMonitor.instance().pathSuccess(dPath);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);

        // Starts with no data, so diagnostics report "null" until the first data arrives.
        mCollectAction = new ODCollectAction(null);
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(mCollectAction);

        // Cancels any earlier path before creating a fresh one and starting the phase_oncreate
        // phase.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("page_activity","module_offerdetail");
        DiagnoseMonitor.instance().startPhase(dPath,"phase_oncreate");
    }

    private String getCurrentUserId() {
        String currentLogin = LoginStorage.getInstance().getUserId();
        // A null user id becomes "", so the equals call in onResume always has a non-null
        // receiver.
        return currentLogin == null ? "" : currentLogin;
    }

    private static class ODCollectAction implements CollectDiagnoseInfoAction {

        private OfferDetailData mOfferData;

        public ODCollectAction(OfferDetailData offerDetailData) {
            mOfferData = offerDetailData;
        }

        @Override
        public String getModuleName() {
            return "module_offerdetail";
        }

        @Override
        public String getActionName() {
            return "DIAGNOSE";
        }

        public void setOfferData(OfferDetailData offerDetailData) {
            mOfferData = offerDetailData;
        }

        @Override
        public Map collectDiagnoseInfo(String s) {
            Map map = DiagnoseMonitor.collectDiagnoseInfo();
            if (mOfferData != null) {
                try {
                    map.put("offerDetailData", JSON.toJSONString(mOfferData));
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put("offerDetailData", "null");
                }
            } else {
                map.put("offerDetailData", "null");
            }
            return map;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String currentLogin = getCurrentUserId();
        // Reloads only when the login changed since the last snapshot, for example after logging
        // in on another screen.
        if (!mLastLogin.equals(currentLogin)) {
            mLastLogin = currentLogin;
            loadData();
        }
    }

    /**
     * 返回true 则是商品被过滤
     * 返回false 则是正常商品
     */
    private boolean filterResult(OfferDetailData offerDetailData) {
        boolean result = false;
        OfferResultModel orm = offerDetailData.getResultModel();
        if (orm != null && orm.isFilterType()) {
            OfferFilterModel model = offerDetailData.getOfferFilterModel();
            if (model != null && model.getOpeType().equals("filter")) {
                startErrorActivity(model);
            } else if (model != null && model.getOpeType().equals("link")
                    && !TextUtils.isEmpty(model.getLinkUrl())) {
                Nav.from(null).to(Uri.parse(model.getLinkUrl()));
            }
            result = true;
        }
        return result;
    }

    private void startErrorActivity(OfferFilterModel model) {
        Intent intent = new Intent(this, OfferErrorActivity.class);
        intent.putExtra("EXTRA_FILTER_TYPE", model);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves offerId so checkOffer can recover it when a recreated activity's intent lacks the
        // extra.
        outState.putString("offerId", mOfferId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        // The container is built with mOfferId, so handleIntent must have set the id before this
        // runs.
        pageContainer = new PageContainer(mOfferId);
        pageContainer.init(this);
        mAssembleLayout = (TCommonAssembleLayout) findViewById(R.id.v_loading);
        mAlibabaTitleBarView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        mBottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        // A color value of 0 makes the title bar background fully transparent.
        mAlibabaTitleBarView.setBackgroundColor(0);
    }

    /**
     * Parses the string as a double and formats it with PriceUtil.fnum. Empty input, or input that
     * fails to parse such as "abc", is returned unchanged.
     */
    public static String formatPrice(String priceStr) {
        if (!TextUtils.isEmpty(priceStr)) {
            try {
                priceStr = PriceUtil.fnum.format(Double.parseDouble(priceStr));
            } catch (Throwable e) {
            }
        }
        return priceStr;
    }

    @Subscribe
    public void onEventMainThread(OfferDetailChangePagerEvent event) {
        // The default bus is shared with other detail activities, so the context check limits
        // handling to events aimed at this one.
        if (event.getContext() == this) {
            if (pageContainer != null) {
                pageContainer.showPage(event.getTarget());
                // A click is logged only when the target page is a PicturePager.
                if (pageContainer.getPager(event.getTarget()) != null && pageContainer.getPager(event.getTarget()) instanceof PicturePager) {
                    // ut click
                    UTLog.pageButtonClick("offerdetail_moredetail");
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(OfferDetailRefreshEvent event) {
        if (event.getContext() == this) {
            // Allows at most one automatic reload per activity instance. Any later refresh events
            // are ignored.
            if (mCountRefreshTimes < 1) {
                mCountRefreshTimes++;
                loadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ForwardEvent event) {
        // Shares only when the event's business key is non-empty and equals the loaded offer's
        // business key, so other open detail pages ignore the event.
        if (!TextUtils.isEmpty(event.getBusinessKey()) && mOfferDetailData != null
                && mOfferDetailData.getDataModel() != null && !TextUtils.isEmpty(mOfferDetailData.getDataModel().getBusinessKey())
                && event.getBusinessKey().equals(mOfferDetailData.getDataModel().getBusinessKey())) {
            forward(event.getOfferPropId(), event.getDescription(), event.getImgs(), event.getPosition());
        }
    }

    /**
     * Feed id and feed type default to 0 when there is no extend model. Buyer show sharing is
     * turned on only when the stored buyer show list is non-empty, with mOfferId parsed as a long.
     * Otherwise the offer id is set to -1.
     */
    private void forward(long offerPropId, String desc, List<String> imgs, int position) {
        long feedId = 0;
        int feedType = 0;
        if (mOfferDetailData.getDataModel().getExtendModel() != null) {
            feedId = mOfferDetailData.getDataModel().getExtendModel().getFeedId();
            feedType = mOfferDetailData.getDataModel().getExtendModel().getFeedType();
        }
        ShareArgs args = new ShareArgs(feedId, feedType, position, 1);
        args.setOfferPropId(offerPropId);
        if (buyershowData != null && buyershowData.getData() != null && buyershowData.getData().hasBuyerShowList
                && buyershowData.getData().buyerShowList != null && buyershowData.getData().buyerShowList.size() > 0) {
            args.buyerShow = true;
            args.buyerShowOfferid = Long.parseLong(mOfferId);
        } else {
            args.buyerShow = false;
            args.buyerShowOfferid = -1;
        }
        ShareActivity.startPicShareActivity(this, desc, imgs, String.valueOf(mOfferId), args);
    }

    @Override
    protected void onDestroy() {
        // The page container is destroyed before the base teardown, and both buses are
        // unregistered afterward.
        destroyPager();
        super.onDestroy();
        mBus.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    private void destroyPager() {
        if (pageContainer != null) {
            pageContainer.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The page container sees the back press first, and the default back handling then always
        // runs.
        if (pageContainer != null) {
            pageContainer.onBackPressed();
        }
        super.onBackPressed();
    }
}
