/*
 * Shows one supplier's detail page and feed, keyed by the login id read from the launching intent
 * into an mtop request that getDomainModel builds once and paging reuses. The EventBus is
 * registered in onCreate and unregistered in onDestroy; in between, the onEvent overloads handle
 * header clicks, feed-row clicks, share results, refresh, load and error events on the main
 * thread. As the list scrolls, the title bar fades from transparent to opaque, and the fade range
 * is recomputed when the first page loads. Follow state changes come from the follow button and
 * from the manage screen's result, and both go through refreshFollowUI. Taps in the photo preview
 * return through a local broadcast receiver, which reads back the feed item that the nine-image
 * click handler stored in PhotoPickStorageManager.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

import android.Manifest;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.model.MkcPOJO;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.feed.promotion.PromotionManager;
import com.alibaba.wireless.microsupply.helper.WXHelper;
import com.alibaba.wireless.microsupply.helper.openpush.OpenPushDialog;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.ShareEvent;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SubscribeHelper;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SupplierHelper;
import com.alibaba.wireless.microsupply.supplier.detail.model.MyFollowOffer;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplierDetailDomainModel;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplierDetailResponse;
import com.alibaba.wireless.microsupply.util.CalendarEventUtils;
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
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2ResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.video.shortvideo.service.VideoServiceImplNew;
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
import java.util.HashMap;
import java.util.Map;

public class SupplierDetailActivity extends BaseTitleActivity {

    /**
     * Intent extra key for the supplier login id; launch writes it and handleIntent reads it.
     */
    public static final String KEY_SUPPLIER_ID = "loginId";
    public static final String SUPPLIER_DETAIL_LIVING_KEY = "_SupplierDetailLiving";
    /**
     * Boolean extra; when true, handleIntent shows a one-button dialog and getDomainModel copies
     * the flag onto the domain model.
     */
    public static final String KEY_FOLLOW_SUPPLIER = "key_follow_supplier";// 增加代理关系
    private String supplierLoginId;
    private AlibabaTitleBarView titleView;
    private View lay_header;
    private View view_header_bg;
    private TRecyclerView recyclerView;
    /**
     * Created lazily by getDomainModel and reused afterwards; most handlers below read it and its
     * supplierDetailModel directly.
     */
    private SupplierDetailDomainModel supplierDetailDomainModel;

    /**
     * Used only by transmit, to fetch a video's details before opening the video share screen.
     */
    private VideoService videoService = new VideoServiceImplNew();
    /**
     * Created in onCreate if absent; after each data load it shows or removes the supplier float
     * view, and onDestroy removes that view before clearing the field.
     */
    private PromotionManager promotionManager;


    /**
     * Registered for two local broadcast actions in onCreate. When a preview position is clicked,
     * it reads the feed item stored under PreViewActivity's class name and routes it the same way
     * as a list item click.
     */
    private PhotoPickBroadcastManager.PhotoPickedReceiver photoPickedReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onClickedPosition(int mPosition) {
            // The temp data is an arbitrary object, so the instanceof check ignores anything that
            // is not a MyFollowOffer.
            Object data1 = PhotoPickStorageManager.getInstance().getTempData(PreViewActivity.class.getName());
            if(null!=data1&&data1 instanceof MyFollowOffer){
                MyFollowOffer data= (MyFollowOffer) data1;
                // Goods and dynamic feeds open the offer detail page; other feeds pick the text or
                // video detail page by media type, and any other media type does nothing.
                if (data.feedType == MyFollowOffer.GOODS || data.feedType == MyFollowOffer.DYNAMIC) {
                    gotoOfferDetail(data);
                } else {
                    if (data.mediaType == MyFollowOffer.TYPE_PICTURE) {
                        gotoDynamicTextDetail(data);
                    } else if(data.mediaType == MyFollowOffer.TYPE_VIDEO){
                        gotoDynamicVideoDetail(data);
                    }
                }
            }

        }
    };
    /**
     * Title text view, looked up lazily on the first scroll callback; it can remain null if the
     * layout has no such id.
     */
    private View txt_title;
    /**
     * True once the bar has been made fully opaque, so alpha 255 and the title are applied only on
     * entering that range, not on every scroll event.
     */
    private boolean changeTitle = false;
    /**
     * 48dp threshold: below it the bar stays transparent. It is also the height the header
     * background shrinks to once the list has scrolled.
     */
    private int offset = DisplayUtil.dipToPixel(48);
    /**
     * Scroll distance at which the bar becomes fully opaque. It starts at 148dp and is recomputed
     * from the header heights when the first page loads.
     */
    private int titleBarHeight = DisplayUtil.dipToPixel(148);
    /**
     * Reused buffers for global visible rectangles, filled on each layout change instead of
     * allocating new Rects.
     */
    private Rect listRect = new Rect();
    private Rect headerRect = new Rect();

    /**
     * Starts this screen with only the login id extra, so the follow flag reads false and no
     * dialog is shown.
     */
    public static void launch(Activity context, String supplierLoginId) {
        Intent intent = new Intent(context, SupplierDetailActivity.class);
        intent.putExtra(KEY_SUPPLIER_ID, supplierLoginId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so supplierLoginId is already set if the base onCreate
        // reaches getDomainModel, which copies it into the request.
        handleIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_detail);

        // Registration is paired with the unregister in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_ADD_ARRAY");
        intentFilter.addAction("ACTION_POSITION");
        LocalBroadcastManager.getInstance(SupplierDetailActivity.this).registerReceiver(photoPickedReceiver, intentFilter);
        // The isRegistered guard keeps the activity from being registered with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (promotionManager == null) {
            promotionManager = new PromotionManager(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page properties for tracking. The "" + concatenation turns a null id into the text
        // "null" for sellerId, while seller_id receives the raw value.
        Map<String, String> properties = new HashMap<>();
        properties.put("sellerId", "" + supplierLoginId);
        properties.put("seller_id", supplierLoginId);
        properties.put("shop_id", "0");
        UTLog.pageProperties(this, properties);
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's setup: the local receiver, the EventBus subscription and the promotion
        // float view.
        super.onDestroy();
        LocalBroadcastManager.getInstance(SupplierDetailActivity.this).unregisterReceiver(photoPickedReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (promotionManager != null) {
            promotionManager.removeFloatButtonView();
            promotionManager = null;
        }

    }

    private void handleIntent() {
        // Null if the extra is missing; it is then passed as-is into the request and into the
        // intents.
        supplierLoginId = getIntent().getStringExtra(KEY_SUPPLIER_ID);
        boolean isFollowAdd = getIntent().getBooleanExtra(KEY_FOLLOW_SUPPLIER, false);
        // The same flag is read again in getDomainModel for the domain model.
        if (isFollowAdd) {
            CustomDialog.showSingleButtonDialog(this, "您已成为该商家的代理", "好的", null);
        }
    }

    @Override
    protected void initTitleView() {

        titleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        if (titleView == null)
            return;
        titleView.setVisibility(View.VISIBLE);
        titleView.setBarUIElementColorStyle(2);
        titleView.setTitleType(1);
        titleView.setTitle(getCommonTitle());
        titleView.setTitleColor(getResources().getColor(R.color.titlebar_title));
        titleView.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
        titleView.setBackViewVisibility(View.GONE);
        titleView.setMoreBtnBackGround(R.drawable.icon_more_999);
        View line = titleView.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        // Alpha 0 matches what changeTitleBarBackgroud applies at scroll positions below offset.
        titleView.setBarBackgroundAlpha(0);
        MenuInfo search = new MenuInfo("管理供应商", R.drawable.more_manage, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int id) {
                // Reads supplierLoginId when the menu is clicked, not when the menu is built.
                gotoSupplierManage(supplierLoginId);
            }
        });
        titleView.addMoreModel(search);

        recyclerView = (TRecyclerView) findViewById(R.id.supplier_detail_tRecyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {// 监听滑动
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The distance is re-estimated from the current layout on each callback rather
                // than by adding up dy.
                changeTitleBarBackgroud(getScrollY());
            }
        });
        // While the list sits at the top, sizes view_header_bg to cover the space from the list's
        // top edge to the header's top edge plus offset; otherwise it shrinks the background back
        // to offset.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {// 监听是否重新滑动
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Looked up again when the cached header has been detached, because list rows can
                // replace the header view.
                if (lay_header == null || lay_header.getParent() == null) {
                    lay_header = findViewById(R.id.lay_supplier_header);
                }
                if (view_header_bg == null) {
                    view_header_bg = findViewById(R.id.view_header_bg);
                }
                // recyclerView.getScrollY() here is View's own scroll value on the list field, not
                // the activity's private getScrollY estimate.
                if (lay_header != null && recyclerView != null && recyclerView.getScrollY() == 0) {
                    recyclerView.getGlobalVisibleRect(listRect);
                    lay_header.getGlobalVisibleRect(headerRect);
                    // Example: header top at 300px and list top at 100px give offsetY 200, so the
                    // background height becomes 200 plus offset.
                    int offsetY = headerRect.top - listRect.top;
                    view_header_bg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, offsetY + offset));
                } else if (view_header_bg != null) {
                    // Setting new layout params only when the height differs avoids a fresh layout
                    // pass on every callback.
                    if (view_header_bg.getHeight() != offset) {
                        view_header_bg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, offset));
                    }
                }
            }
        });
    }

    /**
     * Maps the estimated scroll distance onto three ranges. Below offset the bar is transparent;
     * between offset and titleBarHeight the alpha rises linearly; at titleBarHeight or beyond the
     * bar is opaque and the title shows. Example at density 2 (offset 96px, titleBarHeight 296px):
     * scrollY 196 gives 100/200*255 = 127.5, which rounds to alpha 128.
     */
    private void changeTitleBarBackgroud(int scrollY) {
        if (txt_title == null) {
            txt_title = findViewById(R.id.txt_title);
        }
        if (scrollY >= offset && scrollY < titleBarHeight) {
            int alpha = Math.round((scrollY - offset) * 1.0f / (titleBarHeight - offset) * 255);
            titleView.setBarBackgroundAlpha(alpha);
            // Clearing the flag lets a later return to the opaque range apply alpha 255 and show
            // the title again.
            if (changeTitle) {
                changeTitle = false;
            }
            if (txt_title != null && txt_title.getVisibility() == View.VISIBLE) {
                txt_title.setVisibility(View.GONE);
            }
            View line = titleView.findViewById(R.id.line);
            line.setVisibility(View.GONE);
        } else if (scrollY >= titleBarHeight){
            // Only the first callback after entering this range changes the alpha and the title;
            // later ones just keep the line hidden.
            if (!changeTitle){
                titleView.setBarBackgroundAlpha(255);
                changeTitle = true;
                if (txt_title != null) {
                    txt_title.setVisibility(View.VISIBLE);
                }
            }
            View line = titleView.findViewById(R.id.line);
            line.setVisibility(View.GONE);
        } else {
            titleView.setBarBackgroundAlpha(0);
            if (txt_title != null && txt_title.getVisibility() == View.VISIBLE) {
                txt_title.setVisibility(View.GONE);
            }
            View line = titleView.findViewById(R.id.line);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a LinearLayoutManager, because the cast would throw for any other manager. Returns 0
     * when the list has no child views. The local offset below shadows the field of the same name
     * and leaves the field unchanged.
     */
    private int getScrollY() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View view = recyclerView.getChildAt(0);
        if (view == null) {
            return 0;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemBottom = layoutManager.getDecoratedBottom(view);
        // Estimates scroll distance as if every row had the first visible row's height, counting
        // that row too, minus how far its bottom edge sits below the list top. For example,
        // position 2, height 500 and bottom 300 give 3*500-300 = 1200.
        int offset = (firstVisibleItemPosition + 1) * view.getHeight() - itemBottom;
        // It is clamped so callers only ever see values of 0 or more.
        if (offset < 0) {
            offset = 0;
        }
        return offset;
    }

    /**
     * Opens the offer detail page through an implicit action with the offer id as a string, then
     * records an OfferClick tracking event.
     */
    private void gotoOfferDetail(MyFollowOffer rowsMTOPApp) {
        Intent intent = new Intent("android.alibaba.action.microsupply.offer_detail");
        intent.putExtra("offerId", String.valueOf(rowsMTOPApp.offerId));
        startActivity(intent);
        /*UT*/
        Map map = new HashMap();
        map.put("offerId", String.valueOf(rowsMTOPApp.offerId));
        DataTrack.getInstance().viewClick("", "OfferClick", map);
    }

    /**
     * Opens the video feed detail page with the feed id, then records a FeedClick tracking event.
     */
    private void gotoDynamicVideoDetail(MyFollowOffer rowsMTOPApp) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.DynamicDetailVideoActivity");
        intent.putExtra("feedId", rowsMTOPApp.id);
        startActivity(intent);
        /*UT*/
        Map map = new HashMap();
        map.put("feedId", "" + rowsMTOPApp.id);
        DataTrack.getInstance().viewClick("", "FeedClick", map);
    }

    /**
     * Same as the video variant, but targets the text feed detail action.
     */
    private void gotoDynamicTextDetail(MyFollowOffer rowsMTOPApp) {
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.DynamicDetailTextActivity");
        intent.putExtra("feedId", rowsMTOPApp.id);
        startActivity(intent);
        /*UT*/
        Map map = new HashMap();
        map.put("feedId", "" + rowsMTOPApp.id);
        DataTrack.getInstance().viewClick("", "FeedClick", map);
    }

    /**
     * Passes hasFollow as groupVm.hasSetGroups when the model, its detail and groupVm all exist,
     * and false otherwise. The result comes back to onActivityResult under request code 100.
     */
    private void gotoSupplierManage(String loginId){
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.microsupply.supplier_manage");
        intent.putExtra("supplier",loginId);
        if (supplierDetailDomainModel != null && supplierDetailDomainModel.supplierDetailModel != null && supplierDetailDomainModel.supplierDetailModel.groupVm != null) {
            if (supplierDetailDomainModel.supplierDetailModel.groupVm.hasSetGroups) {
                intent.putExtra("hasFollow", true);
            } else {
                intent.putExtra("hasFollow", false);
            }
        } else {
            intent.putExtra("hasFollow", false);
        }
        startActivityForResult(intent, 100);
    }

    /**
     * Builds the request once, with the login id under "loginID" and SupplierDetailResponse as the
     * response type. Refresh and load-more later change only the offsetId entry of this same api.
     */
    @Override
    protected IDomainModel getDomainModel() {
        if (supplierDetailDomainModel == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.supplier.detail");
            api.put("loginID", supplierLoginId);
            api.responseClass = SupplierDetailResponse.class;
            supplierDetailDomainModel = new SupplierDetailDomainModel(api);
            Intent intent = getIntent();
            if (intent != null) {
                // Copies the follow flag onto the model so that loaded data can take it into
                // account.
                supplierDetailDomainModel.isFollowAdd = getIntent().getBooleanExtra(KEY_FOLLOW_SUPPLIER, false);
            }
        }
        return supplierDetailDomainModel;
    }

    /**
     * Navigates to the loaded model's jumpUrl and records a button-click tracking event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {
        Nav.from(null).to(Uri.parse(supplierDetailDomainModel.supplierDetailModel.jumpUrl));
        UTLog.pageButtonClick("sign_togetcoupon");
    }


    /**
     * Clicks with an empty xpath come from the header and page views and are dispatched by source
     * view id. Clicks with the "$feedList" xpath come from feed rows and handle that row's share
     * buttons. Clicks with any other xpath are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if (TextUtils.isEmpty(clickEvent.getXPath())) {
            int id = clickEvent.getSource().getId();
            if (id == R.id.btn_archive_supplier_detail) {
                // 公司档案
                String memberId = supplierDetailDomainModel.memberId;
                Intent mIntent = new Intent();
                mIntent.setPackage(AppUtil.getPackageName());
                mIntent.setAction("com.alibaba.wirless.action.windvane");
                // Opens the company profile in the web container, with memberId placed in both the
                // path and the query.
                mIntent.putExtra("URL", "https://m.1688.com/winport/company/" + memberId + ".html?memberId=" + memberId + "&__existtitle__=1");
                startActivity(mIntent);
            } else if (id == R.id.supplier_detail_ww) {
                WXHelper.startWWTalkingPage(supplierDetailDomainModel.supplierDetailModel.wangWangSite, supplierLoginId, "cyb_Shop");
            } else if (id == R.id.supplier_detail_classify) {
                Intent intent = new Intent();
                intent.setClass(this, SupplierClazzifyActivity.class);
                intent.putExtra("supplierLoginId", supplierLoginId);
                startActivity(intent);
            } else if (id == R.id.btn_qr_code_supplier_detail) {
                Intent intent = new Intent();
                intent.setAction("android.alibaba.action.ParntnerSupplierQRCode");
                intent.putExtra("supplierLoginId", supplierLoginId);
                intent.putExtra("icon", supplierDetailDomainModel.supplierDetailModel.supplierIconUrl);
                intent.putExtra("companyName", supplierDetailDomainModel.supplierDetailModel.name);
                intent.putExtra("showDatasBtn", true);
                startActivity(intent);
            } else if (id == R.id.supplier_search) {
                Intent intent = new Intent();
                intent.setAction("android.alibaba.action.Search_v1");
                intent.putExtra("serach_type", 1);
                intent.putExtra("serach_key", supplierLoginId);
                intent.putExtra("serach_tag", "SearchSupplierDetail");
                startActivity(intent);
            } else if (id == R.id.info_coupons) { // 店铺优惠券
                // An empty coupon list opens nothing.
                if (supplierDetailDomainModel.supplierDetailModel.shopMkcCoupons.size() > 0) {
                    Intent intent = new Intent(this, ShopMkcActivity.class);
                    MkcPOJO pojo = new MkcPOJO(supplierDetailDomainModel.supplierDetailModel.shopMkcCoupons, "店铺优惠券");
                    intent.putExtra("mkc_key", pojo);
                    intent.putExtra("mkc_supplier", supplierLoginId);
                    startActivity(intent);
                }
            } else if (id == R.id.detail_group_submit) {
                String name = "";
                if (supplierDetailDomainModel.supplierDetailModel.groupVm != null) {
                    // check() runs before the name is read, so the proxy screen receives whatever
                    // check() leaves in name.
                    supplierDetailDomainModel.supplierDetailModel.groupVm.check();
                    name = supplierDetailDomainModel.supplierDetailModel.groupVm.name;
                }
                SupplierProxyActivity.launch(this, supplierLoginId, name);
            } else if (id == R.id.info_discount) {
                // 优惠与折扣
                if (((supplierDetailDomainModel.supplierDetailModel.shopMkcActivities != null
                        && supplierDetailDomainModel.supplierDetailModel.shopMkcActivities.size() > 0) || (supplierDetailDomainModel.supplierDetailModel.shopMkcFirstBacks != null && supplierDetailDomainModel.supplierDetailModel.shopMkcFirstBacks.size() > 0))) {
                    Intent intent = new Intent(this, SupplyFirstAndCouponActivity.class);
                    intent.putExtra("mkc_key_first", (Serializable) supplierDetailDomainModel.supplierDetailModel.shopMkcFirstBacks);
                    intent.putExtra("mkc_key_coupon", (Serializable) supplierDetailDomainModel.supplierDetailModel.shopMkcActivities);
                    intent.putExtra("mkc_key_title", "优惠和促销");
                    intent.putExtra("mkc_supplier", supplierLoginId);
                    startActivity(intent);
                }
            } else if (id == R.id.info_crosspromotion) {
                // 采源宝交叉推广入口
                Nav.from(null).to(Uri.parse("https://show.1688.com/wg/caiyuanbao/scjvvzlz.html?wh_weex=true&cms_id=6686&__weex__=true&__pageId__=6686"));
            } else if (id == R.id.supplier_back || id == R.id.btn_back) {
                // When this activity is the task root, the home screen is started before finishing
                // so the user is not left outside the app; onKeyDown applies the same rule to the
                // hardware back key.
                boolean isRootActivity = isTaskRoot();
                if (isRootActivity) {
                    Intent intent = new Intent();
                    intent.setAction("android.alibaba.action.microsupply.home");
                    startActivity(intent);
                }
                finish();
            } else if (id == R.id.supplier_detail_remind_btn){
                // After a successful calendar insert, remindTime is set to View.GONE, so later taps
                // do nothing.
                if (supplierDetailDomainModel.supplierDetailModel.remindTime.get() == View.VISIBLE) {
                    setLiveEvent(supplierDetailDomainModel.supplierDetailModel.name, supplierDetailDomainModel.supplierDetailModel.livingVideoStartTime);
                }
            } else if (id == R.id.supplier_detail_live_btn){
                // An empty live URL makes the button do nothing.
                if (!TextUtils.isEmpty(supplierDetailDomainModel.supplierDetailModel.livingUrl)) {
                    Nav.from(null).to(Uri.parse(supplierDetailDomainModel.supplierDetailModel.livingUrl));
                }
            } else if (id == R.id.supplier_subscribe_dismiss){
                // Hides the subscribe banner without subscribing.
                supplierDetailDomainModel.supplierDetailModel.subscribeVisibility.set(false);
                UTLog.pageButtonClick("ms_supplierpush_refuse");
            } else if (id == R.id.supplier_subscribe){
                // Subscribes first and then hides the banner. The notification-permission dialog
                // is shown on every subscribe tap.
                SubscribeHelper.subscribe(supplierLoginId);
                supplierDetailDomainModel.supplierDetailModel.subscribeVisibility.set(false);
                String title = "亲，你未打开通知权限~";
                String content = "开启权限后才能接收商家消息哦！";
                OpenPushDialog.showOpenPushDialog(this, title, content);
                UTLog.pageButtonClick("ms_supplierpush_accept");
            } else if (id == R.id.supplier_detail_name || id == R.id.supplier_detail_img) {
                // Tapping the supplier's name or image opens the same manage screen as the
                // more-menu entry.
                gotoSupplierManage(supplierLoginId);
            } else if (id == R.id.detail_group || id == R.id.detail_group_big) {
                String name = "";
                if (supplierDetailDomainModel.supplierDetailModel.groupVm != null) {
                    name = supplierDetailDomainModel.supplierDetailModel.groupVm.name;
                }
                // The big group view returns early while isShowBtn is true, so it opens the proxy
                // screen only when the button is hidden; detail_group always opens it.
                if (id == R.id.detail_group_big) {
                    if (supplierDetailDomainModel.supplierDetailModel.groupVm != null) {
                        name = supplierDetailDomainModel.supplierDetailModel.groupVm.name;
                        if (supplierDetailDomainModel.supplierDetailModel.groupVm.isShowBtn.get()){
                            return;
                        }
                    }
                }
                SupplierProxyActivity.launch(this, supplierLoginId, name);
            } else if (id == R.id.detail_group_follow) {
                // followSupplier updates the UI only on success; the tracking click is recorded
                // whether or not the call succeeds.
                followSupplier();
                UTLog.pageButtonClick("ms_supplier_follow");
            }
        } else if ("$feedList".equals(clickEvent.getXPath())) {
            int id = clickEvent.getSource().getId();
            // The tracking map carries offerId for goods feeds and feedId for all others. Items
            // already forwarded (isForward == 1) ask for confirmation before sharing again.
            if (id == R.id.attention_offer_forward) {
                final MyFollowOffer rowsMTOPApp = (MyFollowOffer) clickEvent.getItemData();
                if (rowsMTOPApp == null) {
                    return;
                }
                /*UT*/
                Map map = new HashMap();
                if (rowsMTOPApp.feedType == MyFollowOffer.GOODS) {
                    map.put("offerId", "" + rowsMTOPApp.offerId);
                } else {
                    map.put("feedId", "" + rowsMTOPApp.id);
                }
                UTLog.pageButtonClickExt("shop_moment_share", map);

                if (rowsMTOPApp.isForward == 1) {
                    CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            forward(rowsMTOPApp, clickEvent.getPosition());
                        }
                    });
                } else {
                    forward(rowsMTOPApp, clickEvent.getPosition());
                }
            } else if (id == R.id.btn_transmit) {
                final MyFollowOffer rowsMTOPApp = (MyFollowOffer) clickEvent.getItemData();
                if (rowsMTOPApp == null) {
                    return;
                }
                /*UT*/
                Map map = new HashMap();
                map.put("feedId", "" + rowsMTOPApp.id);
                UTLog.pageButtonClickExt("shop_moment_share", map);
                if (rowsMTOPApp.isForward == 1) {
                    CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {
                        @Override
                        public void onPositive() {
                            transmit(rowsMTOPApp, clickEvent.getPosition());
                        }
                    });
                } else {
                    transmit(rowsMTOPApp, clickEvent.getPosition());
                }
            }
        }
    }

    /**
     * Asks for WRITE_CALENDAR permission. If granted, it creates a calendar event that starts at
     * liveTime and lasts 30 minutes (30*60*1000 = 1,800,000 ms, so liveTime is in milliseconds),
     * stores an alarm under the live alarm key and marks the reminder as set. If denied, it only
     * logs.
     */
    private void setLiveEvent(final String liveTitle, final long liveTime) {
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.WRITE_CALENDAR})
                .setDescStr("“采源宝”想申请设置日历权限，为您设置提醒")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        CalendarEventUtils.createCalendarEvent(SupplierDetailActivity.this, liveTitle + "在采源宝中开始直播啦", liveTitle + "开始直播啦，速速打开采源宝进行观看吧", liveTime, liveTime + 30 * 60 * 1000, 0L, new CalendarEventUtils.CalendarEventCallback() {
                            @Override
                            public void onCalEventCreated(long calEventId) {
                                CalendarEventUtils.setAlarmTime(SupplierDetailActivity.this, CalendarEventUtils.liveAlarmKey(liveTitle), liveTime);
                                // Hides the remind state and changes the button text, which is
                                // what the remind click handler checks.
                                supplierDetailDomainModel.supplierDetailModel.remindTime.set(View.GONE);
                                supplierDetailDomainModel.supplierDetailModel.remindBtnText.set("已提醒");
                                ToastUtil.showToast("亲，设置提醒成功");
                            }

                            @Override
                            public void onCalEventFaild(int state) {
                                // The failure state code is shown to the user inside the toast.
                                ToastUtil.showToast("亲，设置提醒失败(" + state + ")");
                            }
                        });
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("locate", "申请权限失败");
                    }
                })
                .execute();
    }

    /**
     * Dynamic and new-dynamic feeds are shared without an offer id and flagged isDynamic; other
     * feeds pass offerId as a string. The page value 2 in ShareArgs is the value
     * onEvent(ShareEvent) filters on.
     */
    private void forward(MyFollowOffer rowsMTOPApp, int position) {
        if (rowsMTOPApp.feedType == MyFollowOffer.DYNAMIC || rowsMTOPApp.feedType == MyFollowOffer.DYNAMIC_NEW) {
            ShareArgs shareArgs = new ShareArgs(rowsMTOPApp.id, rowsMTOPApp.feedType, position, 2);
            if (rowsMTOPApp.feedType == MyFollowOffer.DYNAMIC || rowsMTOPApp.feedType == MyFollowOffer.DYNAMIC_NEW) {
                shareArgs.isDynamic = true;
            }
            ShareActivity.startPicShareActivity(this, rowsMTOPApp.description, rowsMTOPApp.images, null, shareArgs);
        } else {
            ShareActivity.startPicShareActivity(this, rowsMTOPApp.description, rowsMTOPApp.images, String.valueOf(rowsMTOPApp.offerId), new ShareArgs(rowsMTOPApp.id, rowsMTOPApp.feedType, position, 2));
        }
    }

    /**
     * With follow true, shows the full group view and its button and hides the follow button; with
     * false it does the reverse and also hides the group view. It updates hasSetGroups so the next
     * gotoSupplierManage sends the new hasFollow value. It does nothing until groupVm has been
     * loaded.
     */
    private void refreshFollowUI(boolean follow) {
        if (supplierDetailDomainModel != null && supplierDetailDomainModel.supplierDetailModel != null && supplierDetailDomainModel.supplierDetailModel.groupVm != null) {
            supplierDetailDomainModel.supplierDetailModel.groupVm.groupFollowVisibility.set(!follow);
            supplierDetailDomainModel.supplierDetailModel.groupVm.groupFullVisibility.set(follow);
            if (!follow) {
                supplierDetailDomainModel.supplierDetailModel.groupVm.groupVisibility.set(false);
            }
            supplierDetailDomainModel.supplierDetailModel.groupVm.isShowBtn.set(follow);
            supplierDetailDomainModel.supplierDetailModel.groupVm.hasSetGroups = follow;
        }
    }

    /**
     * On success shows a toast and switches the UI to the followed state; failure is left silent.
     */
    private void followSupplier() {
        SupplierHelper.buildRelation(this, supplierLoginId, new SupplierHelper.SupplierCallBack() {
            @Override
            public void success(Object result) {
                ToastUtil.show(SupplierDetailActivity.this, "恭喜您成为该商家的分销商!");
                refreshFollowUI(true);
            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * For video feeds, fetches the video details before sharing; other media types fall through to
     * forward.
     */
    private void transmit(final MyFollowOffer rowsMTOPApp, final int position) {
        if (rowsMTOPApp.mediaType == MyFollowOffer.TYPE_VIDEO) {
            videoService.getVideoDetailMicroSupply(rowsMTOPApp.videoId, new VideoResponseListener() {
                @Override
                public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData videoResponse) {
                    // A non-success status is taken as still transcoding and only shows a toast.
                    if (videoResponse.getData().getStatus() == VideoResponseStatusConstant.STATUS_SUCCESS) {
                        String videoPath = "";
                        // Prefers the mp4 path parsed from the JSON and falls back to the
                        // real-time URL; if both are empty it shows a toast and stops without
                        // opening share.
                        if (!TextUtils.isEmpty(VideoUtils.getPathByJson(videoResponse.getData().getMp4Urls()))) {
                            videoPath = VideoUtils.getPathByJson(videoResponse.getData().getMp4Urls());
                        } else {
                            videoPath = videoResponse.getData().getRealTimeUrl();
                        }
                        if (TextUtils.isEmpty(videoPath)) {
                            ToastUtil.showToast("视频获取失败,当前视频不存在！");
                            return;
                        }
                        String videoCoverUrl = videoResponse.getData().getCoverImgUrl();
                        ShareArgs shareArgs = new ShareArgs(rowsMTOPApp.id, rowsMTOPApp.feedType, position, 2);
                        ShareActivity.startVideoShareActivity(SupplierDetailActivity.this, videoPath, rowsMTOPApp.description, videoCoverUrl, shareArgs);
                    } else {
                        ToastUtil.showToast("视频转码中，请稍后再试！");
                    }
                }

                // Only the microsupply response overload acts; this overload and the progress
                // callback are empty.
                @Override
                public void onDataArrive(MtopAlibabaOffervideoGetvideodetail2ResponseData response) {

                }

                @Override
                public void onProgress(String sourcePath, int progress, int state) {

                }
            });
        } else {
            forward(rowsMTOPApp, position);
        }
    }


    /**
     * Handles only share results from this page (page 2). It marks the item at the event's
     * position as forwarded, rebuilds its display data, and posts HomeRefreshEvent so other
     * screens reload. Later forward taps on that item will ask for confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent event) {
        if (event.page != 2) {
            return;
        }
        MyFollowOffer data = supplierDetailDomainModel.getItem(event.position);
        if (data == null) {
            return;
        }
        data.isForward = 1;
        data.buildData();
        EventBus.getDefault().post(new HomeRefreshEvent());
    }

    /**
     * The "more" cell opens the offer detail page. Any other image stores the feed item as temp
     * data under PreViewActivity's class name and opens the preview; photoPickedReceiver reads
     * that data back when a position is clicked there.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEvent event) {
        if (event.isMoreItem()) {
            gotoOfferDetail((MyFollowOffer) event.data);
        } else {
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), event.data);
            PhotoNavFixSchema.goPhotoPreViewActivity(this, event.getTargetImageUrls(), null, event.position, 4);

        }
    }


    /**
     * Uses the same routing as photoPickedReceiver: goods and dynamic feeds open the offer page,
     * and other feeds choose by media type. A null item does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        final MyFollowOffer rowsMTOPApp = (MyFollowOffer) event.getListAdapter().getItemData();
        if (rowsMTOPApp == null) {
            return;
        }
        if (rowsMTOPApp.feedType == MyFollowOffer.GOODS || rowsMTOPApp.feedType == MyFollowOffer.DYNAMIC) {
            gotoOfferDetail(rowsMTOPApp);
        } else {
            if (rowsMTOPApp.mediaType == MyFollowOffer.TYPE_PICTURE) {
                gotoDynamicTextDetail(rowsMTOPApp);
            } else if(rowsMTOPApp.mediaType == MyFollowOffer.TYPE_VIDEO){
                gotoDynamicVideoDetail(rowsMTOPApp);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                // Resetting offsetId to 0 requests the first page; the assemble handler also
                // treats 0 as the first-page case.
                supplierDetailDomainModel.getApi().put("offsetId", 0L);
                loadData(false);
                break;
            case LOAD_MORE:
                // For load-more, formatLoadMoreMtopApi sets offsetId to the latest item id.
                loadMore();
                break;
            default:
                break;
        }
    }

    /**
     * After a first-page load (offsetId 0), recomputes titleBarHeight from the header heights
     * minus 48dp, adding the live section's height only while it is visible. Example: top 400px,
     * live 200px and 48dp = 96px give 504px; without the live section it is 304px. Every load or
     * load-more then resets or stops paging and shows or removes the float view; RETRY reloads.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {

        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD){
            if (supplierDetailDomainModel != null && supplierDetailDomainModel.getApi() != null) {
                // Unboxes the stored Long; a refresh always stores 0 here before reloading.
                long offsetId = (long) supplierDetailDomainModel.getApi().get("offsetId");
                if (offsetId == 0){
                    View lay_header_top = findViewById(R.id.lay_header_top);
                    View lay_header_living = findViewById(R.id.lay_header_living);
                    // The title range is left unchanged if either header view is not yet in the
                    // hierarchy.
                    if (lay_header_top == null || lay_header_living == null){
                        return;
                    }
                    if (supplierDetailDomainModel.supplierDetailModel != null && supplierDetailDomainModel.supplierDetailModel.liveVisibility.get()){
                        titleBarHeight = lay_header_living.getHeight() + lay_header_top.getHeight() - DisplayUtil.dipToPixel(48);
                    } else {
                        titleBarHeight = lay_header_top.getHeight() - DisplayUtil.dipToPixel(48);
                    }
                }
            }
        }

        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            Long offsetId = (Long) supplierDetailDomainModel.getApi().get("offsetId");
            // On the last page, NO_MORE_DATA is posted so load-more stops. The toast shows only
            // when offsetId is non-zero, so a first page that is also the last page shows no
            // toast.
            if (supplierDetailDomainModel.isLastPage) {
                supplierDetailDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                if (offsetId != 0 || offsetId == -1) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                // RESET re-enables load-more after a page that was not the last.
                supplierDetailDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
            // The float view's link and image come from the loaded model; promotionManager must
            // still exist, which holds between onCreate and onDestroy.
            if (supplierDetailDomainModel.supplierDetailModel.imgVisibility) {
                promotionManager.showSupplierFloatView(getWindowManager(), supplierDetailDomainModel.supplierDetailModel.jumpUrl, supplierDetailDomainModel.supplierDetailModel.imgUrl);
            } else {
                promotionManager.removeFloatButtonView();
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // RETRY calls loadData(true), whereas pull-to-refresh calls loadData(false).
            loadData(true);
        }
    }

    /**
     * Any error code other than "UNABLE_TO_LOAD_SUPPLIERINFO" switches the view model to its
     * no-data state; that one code leaves the current view as it is.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        if (!"UNABLE_TO_LOAD_SUPPLIERINFO".equals(event.getErrCode())) {
            supplierDetailDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    /**
     * Sets the paging cursor for the next page to the latest loaded id; a refresh sets it back to
     * 0.
     */
    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        api.put("offsetId", supplierDetailDomainModel.latestId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handed to PermissionHelper, whose tasks include the calendar
        // request in setLiveEvent; other codes reach only the base class.
        if (requestCode == 0) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same task-root rule as the on-screen back buttons, then lets the default key
        // handling continue, so the activity still closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isRootActivity = isTaskRoot();
            if (isRootActivity) {
                Intent intent = new Intent();
                intent.setAction("android.alibaba.action.microsupply.home");
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the supplier manage screen. On RESULT_OK its hasFollow extra sets
        // the follow UI, and HomeRefreshEvent is posted; other result codes change nothing.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("hasFollow", false)) {
                    refreshFollowUI(true);
                } else {
                    refreshFollowUI(false);
                }
                EventBus.getDefault().post(new HomeRefreshEvent());
            }
        }
    }
}
