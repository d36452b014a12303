/*
 * Shows one supplier's detail page: a header plus a paged feed list, loaded through a domain model
 * keyed by the supplier login id taken from the launching intent. handleIntent runs before
 * super.onCreate, so the id is already set if the base class asks getDomainModel for the model
 * during its own setup. Clicks, list events, share results and load results arrive through
 * EventBus and are handled on the main thread. The request's "offsetId" parameter is shared paging
 * state: refresh resets it to 0, load more sets it to latestId(), and the load handler reads it to
 * tell the first page from later ones. Scrolling fades the title bar in, using a height measured
 * after the first page loads.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.model.MkcPOJO;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplierDetailDomainModel;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplierDetailResponse;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailTextActivity;
import com.alibaba.wireless.microsupply.business.dynamic.DynamicDetailVideoActivity;
import com.alibaba.wireless.microsupply.business.home.HomeActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.business.homepage.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.business.promotion.PromotionManager;
import com.alibaba.wireless.microsupply.business.push.SupplierManageActivity;
import com.alibaba.wireless.microsupply.business.search.SearchActivity;
import com.alibaba.wireless.microsupply.business.share.ShareActivity;
import com.alibaba.wireless.microsupply.business.share.ShareEvent;
import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.business_v2.detail.activity.OfferDetailActivity;
import com.alibaba.wireless.microsupply.business_v2.partner.supplier.ParntnerSupplierQRCodeActivity;
import com.alibaba.wireless.microsupply.common.permissions.APermissionsAction;
import com.alibaba.wireless.microsupply.common.permissions.DefPermissionsSubject;
import com.alibaba.wireless.microsupply.common.permissions.IAction;
import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.microsupply.helper.detail.SupplierHelper;
import com.alibaba.wireless.microsupply.helper.subscribe.SubscribeHelper;
import com.alibaba.wireless.microsupply.util.PhotoNavFixSchema;
import com.alibaba.wireless.microsupply.util.VideoUtils;
import com.alibaba.wireless.microsupply.view.sync.NineImageItemClickEvent;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoGetVideoDetailResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;

public class SupplierDetailActivity extends BaseTitleActivity {

    /**
     * Intent extra holding the supplier's login id. launch writes it, and handleIntent reads it
     * into supplierLoginId.
     */
    public static final String KEY_SUPPLIER_ID = "loginId";
    public static final String SUPPLIER_DETAIL_LIVING_KEY = "_SupplierDetailLiving";
    /**
     * Boolean intent extra, false when absent. When true, handleIntent shows a one-button dialog
     * and getDomainModel copies the flag into isFollowAdd.
     */
    public static final String KEY_FOLLOW_SUPPLIER = "key_follow_supplier";

    /**
     * Feed list view, bound in initTitleView. getScrollY casts its layout manager to
     * LinearLayoutManager.
     */
    private TRecyclerView recyclerView;

    /**
     * Read from the intent and never changed afterwards. It is the request parameter for the
     * detail API and the id passed to every screen opened from here. It is null if the extra was
     * missing.
     */
    private String supplierLoginId;
    /**
     * Looked up once when the activity object is built. Only transmit uses it, to resolve a
     * playable address for a video item.
     */
    private VideoService videoService = ServiceManager.get(VideoService.class);

    private AlibabaTitleBarView titleView;
    /**
     * Created lazily in getDomainModel and then reused. The event handlers read it directly, so
     * they rely on getDomainModel having already run.
     */
    private SupplierDetailDomainModel supplierDetailDomainModel;
    /**
     * Created once in onCreate. After each load it shows or removes the floating promotion button.
     * onDestroy removes the button and drops the reference.
     */
    private PromotionManager promotionManager;

    /**
     * Sets only the login id. The follow flag is absent, so the opened screen shows no follow
     * dialog.
     */
    public static void launch(Activity from, String loginID) {
        Intent intent = new Intent(from, SupplierDetailActivity.class);
        intent.putExtra(KEY_SUPPLIER_ID, loginID);
        from.startActivity(intent);
    }

    /**
     * Listens for local broadcasts from the photo preview. It reads back the feed item that
     * onEvent(NineImageItemClickEvent) stored under PreViewActivity's class name before opening
     * the preview. It then opens the detail screen that matches that item.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onClickedPosition(int defaultSelectedPosition) {
            Object object = PhotoPickStorageManager.getInstance().getTempData(
                    PreViewActivity.class.getName());
            if (object != null && object instanceof MyFollowOffer) {
                MyFollowOffer myfollowOfferModel = (MyFollowOffer) object;
                // Dispatch order: a GOODS or DYNAMIC feedType always opens the offer page. Only
                // other feed types fall through to mediaType, picture or video. An item matching
                // none of these opens nothing. onEvent(ListItemClickEvent) uses the same rules.
                if (myfollowOfferModel.feedType == myfollowOfferModel.GOODS || myfollowOfferModel.feedType == myfollowOfferModel.DYNAMIC) {
                    gotoOfferDetail(myfollowOfferModel);
                } else if (myfollowOfferModel.mediaType == MyFollowOffer.TYPE_PICTURE) {
                    gotoDynamicTextDetail(myfollowOfferModel);
                } else if (myfollowOfferModel.mediaType == MyFollowOffer.TYPE_VIDEO) {
                    gotoDynamicVideoDetail(myfollowOfferModel);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handleIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_detail);
        // The receiver hears two broadcast actions. onDestroy unregisters the same instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD_ARRAY");
        intentFilter.addAction("ACTION_POSITION");
        LocalBroadcastManager.getInstance(this).registerReceiver(photoPickedReceiver, intentFilter);
        // EventBus throws if an object registers twice, so registration is guarded by
        // isRegistered. The same guard protects unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (null == promotionManager) {
            promotionManager = new PromotionManager(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters both the broadcast receiver and the EventBus subscriber, so no events reach
        // the destroyed activity. It also removes the floating button that the load handler showed
        // through the window manager.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoPickedReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(promotionManager!=null ) {
            promotionManager.removeFloatButtonView();
            promotionManager=null;
        }
    }

    private void handleIntent() {
        supplierLoginId = getIntent().getStringExtra(KEY_SUPPLIER_ID);
        boolean follow = getIntent().getBooleanExtra(KEY_FOLLOW_SUPPLIER, false);
        // The dialog has a single button and a null callback, so closing it only dismisses it.
        if (follow) {
            CustomDialog.showSingleButtonDialog(this, "您已成为该商家的代理", "好的", null);
        }
    }

    @Override
    protected void initTitleView() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        if (titleView == null) {
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.findViewById(R.id.line).setVisibility(View.GONE);
        titleView.setBarUIElementColorStyle(2);
        titleView.setTitleType(1);
        titleView.setTitle(getCommonTitle());
        titleView.setTitleColor(getResources().getColor(R.color.titlebar_title));
        titleView.setBarBackgroundImage(R.drawable.supplier_titlebar_bg);
        titleView.setBackViewVisibility(View.GONE);
        titleView.setMoreBtnBackGround(R.drawable.icon_more_999);
        titleView.findViewById(R.id.line).setVisibility(View.GONE);
        // Alpha 0 makes the bar invisible at first. changeTitleBarBackgroud raises the alpha as
        // the list scrolls past offset.
        titleView.setBarBackgroundAlpha(0);

        // Removes the relationship through SupplierHelper. On success, the finish and the
        // HomeRefreshEvent are posted through Handler_, so the home list reloads after this page
        // closes. The failure callback is empty, so a failed removal leaves the page as it was.
        titleView.addMoreModel(new MenuInfo("解除关系",
                R.drawable.more_remove_relation,
                0,
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int tag) {
                        SupplierHelper.removeRelation(SupplierDetailActivity.this, supplierLoginId, new SupplierHelper.SupplierCallBack() {
                            @Override
                            public void success(Object result) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        EventBus.getDefault().post(new HomeRefreshEvent());
                                    }
                                });
                            }

                            @Override
                            public void fail() {

                            }
                        });
                    }
                })
        );

        // Opens supplier management with request code 100. onActivityResult closes this page when
        // that screen returns RESULT_OK.
        titleView.addMoreModel(new MenuInfo("管理供应商",
                R.drawable.more_manage,
                0,
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int tag) {
                        gotoSupplierManage(supplierLoginId);
                    }
                })
        );

        recyclerView = (TRecyclerView) findViewById(R.id.supplier_detail_tRecyclerView);
        // Every scroll step re-estimates the total scroll distance and updates the title bar's
        // transparency and title text.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                changeTitleBarBackgroud(getScrollY());
            }
        });

        // Sizes the header background view on each layout pass. While the view's scroll offset is
        // 0, the height is the gap from the list's top to the header's top plus offset, so the
        // background fills from the list top down past the header's top edge. For example, a 300px
        // gap with offset 144px gives 444px. Otherwise the background collapses to offset.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A detached header has a null parent, for example after list rows are replaced.
                // In that case the header is looked up again instead of using the stale view.
                if (lay_header == null || lay_header.getParent() == null) {
                    lay_header = findViewById(R.id.lay_supplier_header);
                }
                if (view_header_bg == null) {
                    view_header_bg = findViewById(R.id.view_header_bg);
                }

                if (lay_header != null && recyclerView != null && recyclerView.getScrollY() == 0) {
                    recyclerView.getGlobalVisibleRect(listRect);
                    lay_header.getGlobalVisibleRect(headerRect);
                    int height = headerRect.top - listRect.top;
                    view_header_bg.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            height+offset));
                } else if (view_header_bg != null) {
                    // Layout params are set only when the height actually differs. This avoids
                    // requesting a new layout on every layout change.
                    if(view_header_bg.getHeight()!=offset)
                        view_header_bg.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, offset));
                }
            }
        });
    }
    /**
     * Cached header view, refreshed by the layout listener whenever it is missing or detached.
     */
    private View lay_header;
    private View view_header_bg;
    private View txt_title;
    /**
     * Becomes true once the bar is fully opaque. It keeps the opaque branch from repeating its
     * updates on every scroll step until scrolling returns to the fade range, which sets it back
     * to false.
     */
    private boolean changeTitle=false;
    /**
     * 48dp in pixels. It is both the scroll distance where the fade starts and the collapsed
     * height of the header background.
     */
    private int offset = DisplayUtil.dipToPixel(48);
    /**
     * Scroll distance at which the bar becomes fully opaque. It starts at 148dp and is recomputed
     * from measured header heights when the first page loads.
     */
    private int titleBarHeight = DisplayUtil.dipToPixel(148);
    /**
     * Splits scrollY into three ranges. Below offset, the bar is transparent and the title text is
     * hidden. From offset up to titleBarHeight, alpha rises linearly. At titleBarHeight or beyond,
     * the bar is opaque and the title shows. Example: offset 144, titleBarHeight 444 and scrollY
     * 294 give (150 / 300) * 255 = 127.5, rounded to 128. If titleBarHeight is not above offset,
     * the middle range is empty, so its division never runs.
     */
    private void changeTitleBarBackgroud(int scrollY) {
        //titleBarHeight为1688.头的高度-标题栏的高度
        if (txt_title == null)
            txt_title = findViewById(R.id.txt_title);
        if (scrollY >= offset && scrollY < titleBarHeight) {
            int alpha = Math.round(((scrollY - offset) * 1.0f / (titleBarHeight-offset)) * 255);
            titleView.setBarBackgroundAlpha(alpha);
            if(changeTitle) changeTitle=false;
            if (txt_title != null && txt_title.getVisibility() == View.VISIBLE)
                txt_title.setVisibility(View.GONE);
        } else if (scrollY >= titleBarHeight) {
            if (!changeTitle) {
                titleView.setBarBackgroundAlpha(255);
                changeTitle=true;
                if (txt_title != null)
                    txt_title.setVisibility(View.VISIBLE);
            }
        }  else {
            titleView.setBarBackgroundAlpha(0);
            if (txt_title != null && txt_title.getVisibility() == View.VISIBLE)
                txt_title.setVisibility(View.GONE);
        }
        // The title bar's divider line is hidden again after each update, as it was during setup.
        titleView.findViewById(R.id.line).setVisibility(View.GONE);
    }
    /**
     * Reused on every layout pass, so no Rect is allocated per layout.
     */
    private Rect listRect = new Rect();
    private Rect headerRect = new Rect();
    private int getScrollY() {
        int scrollY = 0;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        View view = recyclerView.getChildAt(0);
        // With no child views, for example an empty list, the estimate stays 0 and the bar is
        // treated as unscrolled.
        if (view != null) {
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            int itemHeight = view.getHeight();
            int bottom = linearLayoutManager.getDecoratedBottom(view);
            // This estimates the scroll distance from the first visible child and treats every
            // earlier item as having that child's height. For example, position 2, a child 400px
            // tall and a decorated bottom of 150 give 3 * 400 - 150 = 1050. Negative results are
            // clamped to 0. The cast requires the list to use a LinearLayoutManager.
            scrollY = (position + 1) * itemHeight - bottom;
            if (scrollY < 0) {
                scrollY = 0;
            }
        }
        return scrollY;
    }

    private void gotoOfferDetail(MyFollowOffer myFollowOfferModel) {
        Intent intent = new Intent(this, OfferDetailActivity.class);
        // The numeric offer id is sent as a string extra.
        intent.putExtra("offerId", String.valueOf(myFollowOfferModel.offerId));
        startActivity(intent);
    }


    private void gotoDynamicVideoDetail(MyFollowOffer myFollowOfferModel) {
        Intent intent = new Intent(this, DynamicDetailVideoActivity.class);
        // Text and video feed pages both receive the feed's id under "feedId".
        intent.putExtra("feedId", myFollowOfferModel.id);
        startActivity(intent);
    }

    private void gotoDynamicTextDetail(MyFollowOffer myFollowOfferModel) {
        Intent intent = new Intent(this, DynamicDetailTextActivity.class);
        intent.putExtra("feedId", myFollowOfferModel.id);
        startActivity(intent);
    }

    private void gotoSupplierManage(String supplierLoginId) {
        Intent intent = new Intent(this, SupplierManageActivity.class);
        intent.putExtra("supplier", supplierLoginId);
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(intent, 100);
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (null == supplierDetailDomainModel) {
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest(
                    "mtop.alibaba.wireless.microsupply.supplier.detail");
            mtopApi.put("loginID", supplierLoginId);
            mtopApi.responseClass = SupplierDetailResponse.class;
            supplierDetailDomainModel = new SupplierDetailDomainModel(mtopApi);
            if (getIntent() != null)
                supplierDetailDomainModel.isFollowAdd = getIntent().getBooleanExtra(KEY_FOLLOW_SUPPLIER, false);
        }
        return supplierDetailDomainModel;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent openURLActionEvent) {
        Nav.from(null).to(Uri.parse(supplierDetailDomainModel.supplierDetailModel.jumpUrl));
        UTLog.pageButtonClick("sign_togetcoupon");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if (TextUtils.isEmpty(clickEvent.getXPath())) {
            int mResId = clickEvent.getSource().getId();
            // Opens the supplier's company page by memberId through an app-internal web view
            // action. setPackage limits the intent to this app.
            if (mResId == R.id.btn_archive_supplier_detail) {
                String memberId = supplierDetailDomainModel.memberId;
                Intent intent = new Intent();
                intent.setPackage(AppUtil.getPackageName());
                intent.setAction("com.alibaba.wirless.action.windvane");
                intent.putExtra(
                        "URL",
                        "https://m.1688.com/winport/company/" + memberId + ".html?memberId="
                                + memberId + "&__existtitle__=1");
                startActivity(intent);
            } else if (mResId == R.id.supplier_detail_ww) {
                WXHelper.startWWTalkingPage(supplierDetailDomainModel.supplierDetailModel.wangWangSite, supplierLoginId,
                        "cyb_Shop");
            } else if (mResId == R.id.supplier_detail_classify) {
                Intent intent = new Intent();
                intent.setClass(this, SupplierClazzifyActivity.class);
                intent.putExtra("supplierLoginId", supplierLoginId);
                startActivity(intent);
            } else if (mResId == R.id.btn_qr_code_supplier_detail) {
                ParntnerSupplierQRCodeActivity.launch(
                        this,
                        supplierLoginId,
                        supplierDetailDomainModel.supplierDetailModel.name,
                        supplierDetailDomainModel.supplierDetailModel.supplierIconUrl, true);
            } else if (mResId == R.id.supplier_search) {
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                intent.putExtra("serach_type", 1);
                intent.putExtra("serach_key", supplierLoginId);
                intent.putExtra("serach_tag", "SearchSupplierDetail");
                startActivity(intent);
            } else if (mResId == R.id.info_coupons) {
                // Only opens the coupon screen when the supplier has at least one shop coupon. The
                // list is wrapped in an MkcPOJO with a page title.
                if (supplierDetailDomainModel.supplierDetailModel.shopMkcCoupons.size() > 0) {
                    Intent intent = new Intent(this, ShopMkcActivity.class);
                    MkcPOJO model = new MkcPOJO(supplierDetailDomainModel.supplierDetailModel.shopMkcCoupons, "店铺优惠券");
                    intent.putExtra("mkc_key", model);
                    intent.putExtra("mkc_supplier", supplierLoginId);
                    startActivity(intent);
                }
            } else if (mResId == R.id.detail_group_submit) {
                // Calls check() on the group view model before reading its name. A missing group
                // view model gives an empty group name.
                if (null != supplierDetailDomainModel.supplierDetailModel.groupVm)
                    supplierDetailDomainModel.supplierDetailModel.groupVm.check();
                String groupName = "";
                if (null != supplierDetailDomainModel.supplierDetailModel.groupVm)
                    groupName = supplierDetailDomainModel.supplierDetailModel.groupVm.name;
                SupplierProxyActivity.launch(this, supplierLoginId, groupName);
            } else if (mResId == R.id.info_discount) {
                // Because && binds tighter than ||, each list is checked for null and emptiness on
                // its own. The screen opens when either list has entries. Both lists are passed as
                // Serializable extras, and either one may be null.
                if (supplierDetailDomainModel.supplierDetailModel.shopMkcActivities != null && supplierDetailDomainModel.supplierDetailModel.shopMkcActivities.size() > 0 || supplierDetailDomainModel.supplierDetailModel.shopMkcFirstBacks != null && supplierDetailDomainModel.supplierDetailModel.shopMkcFirstBacks.size() > 0) {
                    Intent intent = new Intent(this, SupplyFirstAndCouponActivity.class);
                    intent.putExtra("mkc_key_first", (Serializable) supplierDetailDomainModel.supplierDetailModel.shopMkcFirstBacks);
                    intent.putExtra("mkc_key_coupon", (Serializable) supplierDetailDomainModel.supplierDetailModel.shopMkcActivities);
                    intent.putExtra("mkc_key_title", "优惠和促销");
                    intent.putExtra("mkc_supplier", supplierLoginId);
                    startActivity(intent);
                }
            } else if (mResId == R.id.supplier_back || mResId == R.id.btn_back) {
                // When this page is the only activity in its task, HomeActivity is started first
                // so that closing the page leaves the user in the app. onKeyDown does the same for
                // the hardware back key.
                if (isTaskRoot()) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
            } else if (mResId == R.id.supplier_detail_remind_btn) {
                // remindTime holds a View visibility constant. A reminder is only set while it is
                // VISIBLE. After success it becomes GONE, so later taps do nothing.
                if (supplierDetailDomainModel.supplierDetailModel.remindTime.get().intValue() == View.VISIBLE) {
                    setLiveEvent(supplierDetailDomainModel.supplierDetailModel.name,
                            supplierDetailDomainModel.supplierDetailModel.livingVideoStartTime);

                }
            } else if (mResId == R.id.supplier_detail_live_btn) {
                if (!TextUtils.isEmpty(supplierDetailDomainModel.supplierDetailModel.livingUrl)) {
                    Nav.from(null).to(Uri.parse(supplierDetailDomainModel.supplierDetailModel.livingUrl));
                }
            } else if (mResId == R.id.supplier_subscribe_dismiss) {
                // Dismissing only hides the subscribe prompt. The subscribe button below also
                // calls SubscribeHelper before hiding it.
                supplierDetailDomainModel.supplierDetailModel.subscribeVisibility.set(false);
            } else if (mResId == R.id.supplier_subscribe) {
                SubscribeHelper.subscribe(supplierLoginId);
                supplierDetailDomainModel.supplierDetailModel.subscribeVisibility.set(false);
            } else if (mResId == R.id.supplier_detail_name
                    || mResId == R.id.supplier_detail_img) {
                gotoSupplierManage(supplierLoginId);
            } else if (mResId == R.id.detail_group) { // 分组
                String groupName = "";
                if (null != supplierDetailDomainModel.supplierDetailModel.groupVm)
                    groupName = supplierDetailDomainModel.supplierDetailModel.groupVm.name;
                SupplierProxyActivity.launch(this, supplierLoginId, groupName);
            }
        } else if ("$feedList".equals(clickEvent.getXPath())) { // 转发，点击的是数据
            int mResId = clickEvent.getSource().getId();
            if (mResId == R.id.attention_offer_forward) {
                final MyFollowOffer item = (MyFollowOffer) clickEvent.getItemData();
                if (item != null) {
                    // isForward == 1 marks an item that was shared before. Only those items show a
                    // confirmation dialog, and only its positive button continues to forward.
                    if (item.isForward == 1) {
                        CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发",
                                new CustomDialog.DialogCallback() {
                                    @Override
                                    public void onPositive() {
                                        forward(item, clickEvent.getPosition());
                                    }
                                });
                    } else {
                        forward(item, clickEvent.getPosition());
                    }
                }
            }else if (mResId == R.id.btn_transmit) { //转发传过来的类型
                final MyFollowOffer item = (MyFollowOffer) clickEvent.getItemData();
                // Same confirmation rule as the forward button, but the action goes through
                // transmit, which handles video items first.
                if (item.isForward == 1) {
                    CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发",
                            new CustomDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    transmit(item, clickEvent.getPosition());

                                }
                            });
                } else {
                    transmit(item, clickEvent.getPosition());
                }
            }
        }
    }

    /**
     * Wraps calendar event creation in an action that needs the calendar permission.
     * defPermissionsSubject receives the permission results. The event runs from time to time +
     * 1,800,000, which is 30 minutes when time is in milliseconds. On success, the alarm time is
     * stored under a key derived from the supplier name, and the remind button is hidden and
     * relabelled. On failure, a toast shows the error code.
     */
    private void setLiveEvent(final String name, final long time) {
        APermissionsAction action = CalendarEventUtils.createPermission(SupplierDetailActivity.this, "设置提醒功能需要申请\"日历\"权限，请在设置界面打开", defPermissionsSubject);
        new IAction(SupplierDetailActivity.this, action) {
            @Override
            public void doAction() {
                CalendarEventUtils.createCalendarEvent(SupplierDetailActivity.this, name + "在采源宝中开始直播啦", "" + name + "开始直播啦，速速打开采源宝进行观看吧", time, time + 1000 * 60 * 30, 0, new CalendarEventUtils.CalendarEventCallback() {
                    @Override
                    public void onCalEventCreated(long id) {
                        CalendarEventUtils.setAlarmTime(SupplierDetailActivity.this, CalendarEventUtils.liveAlarmKey(name), time);
                        supplierDetailDomainModel.supplierDetailModel.remindTime.set(View.GONE);
                        supplierDetailDomainModel.supplierDetailModel.remindBtnText.set("已提醒");
                        ToastUtil.showToast("亲，设置提醒成功");
                    }

                    @Override
                    public void onCalEventFaild(int errCode) {
                        ToastUtil.showToast("亲，设置提醒失败(" + errCode + ")");
                    }
                });
            }
        }.run();
    }

    /**
     * Opens the picture share screen with the item's description and offer id. Page 2 in ShareArgs
     * is the value onEvent(ShareEvent) filters on, so only shares started here update this list.
     * Both dynamic feed types also set isDynamic.
     */
    private void forward(MyFollowOffer item, int position) {
        if (item.feedType == MyFollowOffer.DYNAMIC || item.feedType == MyFollowOffer.DYNAMIC_NEW
                || item.imgCount <= 9) {
            ShareArgs shareArgs = new ShareArgs(item.id, item.feedType, position, 2);
            if (item.feedType == MyFollowOffer.DYNAMIC || item.feedType == MyFollowOffer.DYNAMIC_NEW)
                shareArgs.isDynamic = true;
            ShareActivity.startPicShareActivity(SupplierDetailActivity.this,
                    item.description, null, String.valueOf(item.offerId), shareArgs);
        } else { // 图片大于9
            ShareActivity.startPicShareActivity(SupplierDetailActivity.this,
                    item.description, null, String.valueOf(item.offerId), new ShareArgs(item.id, item.feedType, position, 2));
        }
    }

    /**
     * A video item needs a playable address before it can be shared. On a success status, the
     * address is taken from the mp4 URL JSON, falling back to the real-time URL. If both are
     * empty, a toast is shown and no share starts. Any other status means the video is not ready
     * yet. Items that are not videos go straight to forward.
     */
    private void transmit(final MyFollowOffer item, final int position) {
        if (item.mediaType == item.TYPE_VIDEO) {
            videoService.getVideoDetailMicroSupply(item.videoId, new VideoResponseListener() {

                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData result) {
                    int responseStatus = result.getData().getStatus();
                    if (responseStatus == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        // 视频转码结束，返回视频地址
                        String mp4UrlsStr = result.getData().getMp4Urls();
                        String url = VideoUtils.getPathByJson(mp4UrlsStr);
                        if (TextUtils.isEmpty(url)) {
                            url = result.getData().getRealTimeUrl();
                        }
                        if (TextUtils.isEmpty(url)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                            return;
                        }
                        ShareActivity.startVideoShareActivity(SupplierDetailActivity.this, url,
                                new ShareArgs(item.id, item.feedType, position, 2));
                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }

                @Override
                public void onDataArrive(TaobaoSvideoGetVideoDetailResponseData data) {

                }

                @Override
                public void onProgress(String devName, final int progress, final int total) {

                }
            });
        } else { // 文字、图片
            forward(item, position);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent event) {
        if (event.page == 2) {
            MyFollowOffer item = supplierDetailDomainModel.getItem(event.position);
            // 成功后
            if (item != null) {
                item.isForward = 1;
                item.buildData();
                EventBus.getDefault().post(new HomeRefreshEvent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEvent clickEvent) {
        // The "more" tile opens the offer page. Any other tile stores the row's item as temporary
        // data keyed by PreViewActivity's class name, which photoPickedReceiver reads back, and
        // then opens the preview at the tapped image's position.
        if (clickEvent.isMoreItem()) {
            gotoOfferDetail((MyFollowOffer) clickEvent.data);
        } else {
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), clickEvent.data);
            PhotoNavFixSchema.goPhotoPreViewActivity(this, clickEvent.getTargetImageUrls(), null,
                    clickEvent.position, 4);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        // Uses the same dispatch rules as photoPickedReceiver: feed type first, then media type.
        MyFollowOffer myFollowOfferModel = (MyFollowOffer) listItemClickEvent.getListAdapter()
                .getItemData();
        if (myFollowOfferModel != null) {
            if (myFollowOfferModel.feedType == myFollowOfferModel.GOODS || myFollowOfferModel.feedType == myFollowOfferModel.DYNAMIC) {
                gotoOfferDetail(myFollowOfferModel);
            } else if (myFollowOfferModel.mediaType == MyFollowOffer.TYPE_PICTURE) {
                gotoDynamicTextDetail(myFollowOfferModel);
            } else if (myFollowOfferModel.mediaType == MyFollowOffer.TYPE_VIDEO) {
                gotoDynamicVideoDetail(myFollowOfferModel);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                // Refresh resets offsetId to 0 and reloads. The load handler treats 0 as the first
                // page. Load more goes through formatLoadMoreMtopApi, which replaces the offset
                // with latestId().
                supplierDetailDomainModel.getApi().put("offsetId", 0L);
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD &&
                supplierDetailDomainModel != null && supplierDetailDomainModel.getApi() != null) {
            // Refresh stores the value as 0L, so it is read back as a Long and unboxed for the
            // comparison.
            Long offsetId = (Long)supplierDetailDomainModel.getApi().get("offsetId");
            if (offsetId == 0) {
                View layHeaderTop = findViewById(R.id.lay_header_top);
                View lay_header_living = findViewById(R.id.lay_header_living);
                if (layHeaderTop == null || lay_header_living == null) {
                    return;
                }
                if (supplierDetailDomainModel.supplierDetailModel != null && supplierDetailDomainModel.supplierDetailModel.liveVisibility.get()) {
                    titleBarHeight = lay_header_living.getHeight() + layHeaderTop.getHeight() - DisplayUtil.dipToPixel(48);
                }else {
                    titleBarHeight = layHeaderTop.getHeight() - DisplayUtil.dipToPixel(48);
                }
            }
        }
        // After any load, the list's refresh feature is told either that there is no more data or
        // to reset for more loads. The "no more data" toast is skipped for the first page
        // (offsetId 0). The floating promotion button is then shown or removed according to the
        // loaded model. RETRY reloads the data.
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE
          ) {
            Long offsetId = (Long)supplierDetailDomainModel.getApi().get("offsetId");
            if (supplierDetailDomainModel.isLastPage) {
                supplierDetailDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                if (offsetId != 0 || offsetId == -1) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                supplierDetailDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
            if (supplierDetailDomainModel.supplierDetailModel.imgVisibility) {
                promotionManager.showSupplierFloatView(getWindowManager(), supplierDetailDomainModel.supplierDetailModel.jumpUrl,
                        supplierDetailDomainModel.supplierDetailModel.imgUrl);
            } else {
                promotionManager.removeFloatButtonView();
            }
        } else if (commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        // Runs the base class's handling first, then switches the list to its no-data state. It
        // shows the error message in a dialog whose button closes this page.
        super.onEvent(errorEvent);
        supplierDetailDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        CustomDialog.showSingleButtonDialog(SupplierDetailActivity.this, errorEvent.getErrMsg(),
                "知道了", new CustomDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        SupplierDetailActivity.this.finish();
                    }
                });
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        mtopApi.put("offsetId", supplierDetailDomainModel.latestId());
    }

    /**
     * Receives runtime permission results from onRequestPermissionsResult and passes them to the
     * permission action built in setLiveEvent.
     */
    private DefPermissionsSubject defPermissionsSubject = new DefPermissionsSubject();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        defPermissionsSubject.notifyActivityResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from gotoSupplierManage. On RESULT_OK, this page closes and the home list
        // is refreshed, as after removing the relationship.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
            EventBus.getDefault().post(new HomeRefreshEvent());
        }
    }

}
