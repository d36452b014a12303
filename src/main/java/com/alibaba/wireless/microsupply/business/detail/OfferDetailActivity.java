/*
 * Shows the detail page for one product offer. The offer id arrives as a string intent extra, and
 * getDomainModel builds an MTOP productDetail request keyed by it into an OfferDetailDomainModel
 * that the base title activity loads. Clicks arrive as EventBus ClickEvents and are dispatched by
 * the XPath of their source: page-level views, first-level property rows, or nested second-level
 * rows. They open forwarding, SKU selection, chat, carriage, coupon and promotion screens. After
 * each data load the activity resets the list's refresh state and creates or reloads an
 * OfferDetailCardVM, which uses this activity's IOfferDetailCardView methods to place a buyer-show
 * card in the recycler footer. forward later reads that card's model to flag a share as a
 * buyer-show share.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.OfferMkcAct;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.model.MkcPOJO;
import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDeliverySubModel;
import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDetailDomainModel;
import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDetailFeed;
import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDetailFeedItem;
import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDetailModel;
import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDetailPojo;
import com.alibaba.wireless.microsupply.business.share.ShareActivity;
import com.alibaba.wireless.microsupply.business.share.ShareEvent;
import com.alibaba.wireless.microsupply.business.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.business.sku.WGSkuSelectActivity;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.offer.IOfferDetailCardView;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.offer.OfferDetailCardVM;
import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.microsupply.view.sync.NineImageItemClickEvent;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickStorageManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IOfferDetailCardView so the buyer-show card view model can ask for its footer parent,
 * the offer model and the supplier login id, and can hand back the card view to show.
 */
public class OfferDetailActivity extends BaseTitleActivity implements IOfferDetailCardView {
    /**
     * Boolean intent extra copied into the domain model's isFollowAdd in getDomainModel; it
     * defaults to false when absent.
     */
    public static final String KEY_FOLLOW_SUPPLIER = "key_follow_supplier";

    /**
     * Name of the string extra holding the offer id; launch writes it and handleIntent reads it.
     * Its value also names a UT page property and matches the MTOP request parameter name.
     */
    public static final String KEY_OFFER_ID = "offerId";

    /**
     * Converts the numeric id to its decimal string, e.g. 12345 becomes "12345", because the
     * activity keeps offerId as a String and parses it back with Long.valueOf or Long.parseLong
     * where a number is needed.
     */
    public static void launch(Activity from, long offerId) {
        Intent intent = new Intent(from, OfferDetailActivity.class);
        intent.putExtra(KEY_OFFER_ID, String.valueOf(offerId));
        from.startActivity(intent);
    }

    /**
     * Set once from the intent in onCreate; it is sent as the request parameter and parsed to a
     * long for the SKU screen, buyer-show sharing and the card view model.
     */
    private String offerId;
    /**
     * Created lazily by getDomainModel and reused for refreshes; most click handlers read
     * offerDetailModel and loginID from it, so they rely on a load having completed.
     */
    private OfferDetailDomainModel offerDetailDomainModel;
    /**
     * Buyer-show card view model, created on the first ON_DATA_LOAD event and released in
     * onDestroy; it stays null if offerId cannot be parsed as a long.
     */
    private OfferDetailCardVM mBuyerShowCardVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads offerId first so it is already set when getDomainModel builds the request.
        handleIntent();
        setContentView(R.layout.activity_offer_detail);
        // The guard avoids a second registration, which greenrobot EventBus rejects with an
        // exception for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops the MainThread handlers from running against a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Present only if a data load reached the card creation step; releases the card view
        // model.
        if (mBuyerShowCardVM != null) {
            mBuyerShowCardVM.onDestory();
        }
    }

    /**
     * Reports the UT page properties before leaving the page.
     */
    @Override
    protected void pageLeave(String pageName) {
        // The same id is recorded under both the offerId and item_id property names.
        UTLog.pageProperty(this, KEY_OFFER_ID, offerId);
        UTLog.pageProperty(this, "item_id", offerId);
        super.pageLeave(pageName);
    }

    private void handleIntent() {
        offerId = getIntent().getStringExtra(KEY_OFFER_ID);
    }

    /**
     * Opens the supplier page by its login id, read from the loaded domain model.
     */
    private void gotoSupplierDdetail() {
        Intent intent = new Intent(mActivity, SupplierDetailActivity.class);
        intent.putExtra("loginId", offerDetailDomainModel.loginID);
        startActivity(intent);
    }

    @Override
    protected String getCommonTitle() {
        return "商品详情";
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Builds the request only once; refresh later reuses the same MtopApi through getApi and
        // only re-puts offerId.
        if (offerDetailDomainModel == null) {
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("com.alibaba.china.microsupply.mtop.api.productDetail");
            mtopApi.put("offerId", offerId);
            offerDetailDomainModel = new OfferDetailDomainModel(new OfferDetailPojo(), mtopApi);
            if (getIntent() != null) {
                // Reads the same key as KEY_FOLLOW_SUPPLIER, written as a literal.
                offerDetailDomainModel.isFollowAdd = getIntent().getBooleanExtra("key_follow_supplier", false);
            }
        }
        return offerDetailDomainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // An empty XPath marks a click on the page's fixed views; clicks inside bound lists carry
        // the path of their list and are handled further down.
        if (TextUtils.isEmpty(clickEvent.getXPath())) {
            final OfferDetailModel offerDetailModel = offerDetailDomainModel.offerDetailModel;
            final int i = clickEvent.getSource().getId();
            if (i == R.id.btn_transmit_offer_detail) {// 转发
                // isDown == 1 blocks forwarding with a toast.
                if (offerDetailModel.isDown == 1) {
                    ToastUtil.show(this, "该商品已下架，不可转发");
                } else {
                    // Only offerType 1 or 2 forwards the main images, other types pass null.
                    // Page-level forwards use offerPropId 0 and position -1, the position that
                    // onEvent(ShareEvent) matches to mark the offer forwarded.
                    final List<String> imageList = (offerDetailModel.offerType == 2 || offerDetailModel.offerType == 1) ? offerDetailModel.mainImageList : null;
                    // An offer already forwarded asks for confirmation first, and only the
                    // positive button forwards again.
                    if (offerDetailModel.isForward == 1) {
                        CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发", new CustomDialog.DialogCallback() {

                            @Override
                            public void onPositive() {
                                forward(0, offerDetailModel.description, imageList, -1);
                            }
                        });
                    } else {
                        forward(0, offerDetailModel.description, imageList, -1);
                    }
                    // The share click is logged whether or not the user confirms a repeat forward;
                    // nav_url is attached only when present.
                    String url = this.getIntent().getStringExtra("nav_url");
                    HashMap<String, String> args = new HashMap();
                    if (!TextUtils.isEmpty(url)) {
                        args.put("url", url);
                    }
                    UTLog.pageButtonClickExt("offerdetail_share", args);
                }
            } else if (i == R.id.btn_submit_offer_detail || i == R.id.btn_list_offer_detail) {// 提交订单

                String url = this.getIntent().getStringExtra("nav_url");
                // When submitEnable is false a toast is shown instead; the buy click is logged in
                // both cases.
                if (offerDetailDomainModel.offerDetailModel.submitEnable.get().booleanValue()) {
                    Intent intent = new Intent(this, WGSkuSelectActivity.class);
                    if (i == R.id.btn_submit_offer_detail) {
                        intent.putExtra("com.alibaba.wireless.microsupply.business.sku.ACTION_BTN_FROM", 1);
                    } else if (i == R.id.btn_list_offer_detail) {
                        intent.putExtra("com.alibaba.wireless.microsupply.business.sku.ACTION_BTN_FROM", 0);
                    }

                    // Passed as a Long object parsed from the string id.
                    intent.putExtra("offerId", Long.valueOf(offerId));
                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra("offerUrl", url);
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("您不能对自己的商品进行下单");
                }
                HashMap<String, String> args = new HashMap();
                if (!TextUtils.isEmpty(url)) {
                    args.put("url", url);
                }
                UTLog.pageButtonClickExt("offerdetail_buy", args);
            } else if (i == R.id.btn_supplier_offer_detail) {
                gotoSupplierDdetail();
            } else if (i == R.id.btn_ww_offer_detail) {
                // The local offerId here is the model's numeric id and shadows the string field.
                OfferDetailModel offer = offerDetailDomainModel.offerDetailModel;
                long offerId = offer.offerId;
                String title = offer.description;
                String price = "";
                // A price is built only when both bounds are present. Both are reformatted in
                // place on the model; equal bounds collapse to one value, while differing bounds
                // such as 8 and 12 become "8-12" after formatting.
                if (!TextUtils.isEmpty(offer.wwMinPrice) && !TextUtils.isEmpty(offer.wwMaxPrice)) {
                    offer.wwMinPrice = formatPrice(offer.wwMinPrice);
                    offer.wwMaxPrice = formatPrice(offer.wwMaxPrice);
                    if (offer.wwMinPrice.equals(offer.wwMaxPrice)) {
                        price = offer.wwMinPrice;
                    } else {
                        price = offer.wwMinPrice + "-" + offer.wwMaxPrice;
                    }
                }

                String image = offer.wwOfferImg;
                // A selledCount of -1 stays as the string "-1" and any other count is stringified,
                // so offerVolume is never empty and the check below depends on price, image and
                // title.
                String offerVolume = "-1";
                if (offer.selledCount != -1) {
                    offerVolume = offer.selledCount + "";
                }

                // Opens chat with an offer card when all fields exist, otherwise a plain chat with
                // the supplier.
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(image) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(offerVolume)) {
                    WXHelper.startWWTalkingPageWithOffer(offerDetailDomainModel.loginID, offerId, title, price, image, offerVolume);
                } else {
                    WXHelper.startWWTalkingPage(offerDetailDomainModel.loginID);
                }
            } else if (i == R.id.info_offer_carriage) {
                // Carriage details open only for non-free freight with at least one sub-template,
                // and only the first sub-template is passed.
                if (!offerDetailModel.freeFreight && offerDetailModel.deliveryTemplate.subTemplateList.size() > 0) {
                    Intent intent = new Intent(this, CarriageActivity.class);
                    intent.putExtra("carriage_key", offerDetailModel.deliveryTemplate.subTemplateList.get(0));
                    startActivity(intent);
                }
            } else if (i == R.id.info_offer_carriage_insurance) {
                // Freight insurance is wrapped in an OfferDeliverySubModel so the same carriage
                // screen can display it.
                if (offerDetailModel.freightInsurance != null) {
                    Intent intent = new Intent(this, CarriageActivity.class);
                    intent.putExtra("carriage_key", new OfferDeliverySubModel(offerDetailModel.freightInsurance));
                    startActivity(intent);
                }
            } else if (i == R.id.info_coupons) {
                // Opens the coupon screen only when the shop coupon list has entries; this list is
                // read without a null check.
                if (offerDetailModel.shopMkcCoupons.size() > 0) {
                    Intent intent = new Intent(this, ShopMkcActivity.class);
                    intent.putExtra("mkc_key", new MkcPOJO(offerDetailModel.shopMkcCoupons, "店铺优惠券"));
                    intent.putExtra("mkc_supplier", offerDetailDomainModel.loginID);
                    startActivity(intent);
                }
            } else if (i == R.id.info_discount) {
                // Opens when either list is non-empty; both lists are passed, one possibly null,
                // cast to Serializable for the intent.
                if ((offerDetailModel.shopMkcActivities != null && offerDetailModel.shopMkcActivities.size() > 0) || (offerDetailModel.customActivities != null && offerDetailModel.customActivities.size() > 0)) {
                    Intent intent = new Intent(this, SupplyFirstAndCouponActivity.class);
                    intent.putExtra("mkc_key_first", (Serializable)(offerDetailModel.customActivities));
                    intent.putExtra("mkc_key_coupon", (Serializable)(offerDetailModel.shopMkcActivities));
                    intent.putExtra("mkc_key_title", "优惠和促销");
                    intent.putExtra("mkc_supplier", offerDetailDomainModel.loginID);
                    startActivity(intent);
                }
            }

        } else if ("$firstProList".equals(clickEvent.getXPath())) {
            int id = clickEvent.getSource().getId();
            if (id == R.id.btn_transmit_offer_detail_item) {// 转发
                final OfferDetailFeed offerDetailFeed = (OfferDetailFeed)clickEvent.getItemData();
                if (offerDetailFeed != null) {
                    if (offerDetailDomainModel.offerDetailModel.isDown == 1) {
                        ToastUtil.showToast("商品已下架");
                    } else {
                        int position = clickEvent.getPosition();
                        // Forwards this row's images with its offerPropId and list position. The
                        // position differs from -1, so the ShareEvent handler does not flag the
                        // whole offer as forwarded.
                        forward(offerDetailFeed.offerPropId, offerDetailDomainModel.offerDetailModel.description, offerDetailFeed.proImgs, position);
                    }
                }
            } else if (id == R.id.info_hot) {
                OfferDetailFeed offerDetailFeed = (OfferDetailFeed)clickEvent.getItemData();
                if (offerDetailFeed != null && offerDetailFeed.mkcActivity != null) {
                    Intent intent = new Intent(this, ShopMkcActivity.class);

                    // Wraps the single activity in a list, because the coupon screen takes a list.
                    List<OfferMkcAct> activities = new ArrayList<>();
                    activities.add(offerDetailFeed.mkcActivity);

                    // Copies the row's discount price, excluded areas and members onto the
                    // activity object before sending it; this writes into the row's own model
                    // object.
                    offerDetailFeed.mkcActivity.discountPrice = offerDetailFeed.discountPrice;
                    offerDetailFeed.mkcActivity.excludeAreas = offerDetailFeed.excludeAreas;
                    offerDetailFeed.mkcActivity.marketingMembers = offerDetailFeed.marketingMembers;

                    intent.putExtra("mkc_key", new MkcPOJO(activities, offerDetailFeed.mkcActivity.activityName + "活动详情"));
                    intent.putExtra("mkc_supplier", offerDetailDomainModel.loginID);
                    startActivity(intent);
                }
            } else if (id == R.id.btn_price_decale){
                // Shows the price declaration dialog.
                OfferPriceDeclareDialog.launch(this);
            }

        } else if ("$firstProList.$secondProList".equals(clickEvent.getXPath())) {
            int id = clickEvent.getSource().getId();
            if (id == R.id.info_hot) {
                OfferDetailFeedItem offerDetailFeedItem = (OfferDetailFeedItem)clickEvent.getItemData();
                if (offerDetailFeedItem != null && offerDetailFeedItem.mkcActivity != null) {
                    Intent intent = new Intent(this, ShopMkcActivity.class);

                    List<OfferMkcAct> activities = new ArrayList<>();
                    activities.add(offerDetailFeedItem.mkcActivity);

                    // Same copy of row fields onto the activity as for first-level rows.
                    offerDetailFeedItem.mkcActivity.discountPrice = offerDetailFeedItem.discountPrice;
                    offerDetailFeedItem.mkcActivity.excludeAreas = offerDetailFeedItem.excludeAreas;
                    offerDetailFeedItem.mkcActivity.marketingMembers = offerDetailFeedItem.marketingMembers;

                    intent.putExtra("mkc_key", new MkcPOJO(activities, offerDetailFeedItem.mkcActivity.activityName + "活动详情"));
                    intent.putExtra("mkc_supplier", offerDetailDomainModel.loginID);
                    startActivity(intent);
                }
            } else if (id == R.id.btn_price_decale){
                OfferPriceDeclareDialog.launch(this);
            }
        }

    }

    /**
     * Returns the input unchanged when it is null, empty or not a parsable number; otherwise
     * returns it reformatted through PriceUtil.fnum.
     */
    public static String formatPrice(String sPrice) {
        double price = 0;
        if (!TextUtils.isEmpty(sPrice)) {
            try {
                price = Double.parseDouble(sPrice);
                sPrice = PriceUtil.fnum.format(price);
            } catch (Throwable e) {

            }
        }
        return sPrice;
    }

    private void forward(final long offerPropId, final String description, final List<String> imgs, final int position) {
        // The feed id and type come from the loaded model, and the position tells a page-level
        // forward (-1) from a list-row forward.
        ShareArgs shareArgs = new ShareArgs(offerDetailDomainModel.offerDetailModel.feedId, offerDetailDomainModel.offerDetailModel.feedType, position, 1);
        shareArgs.setOfferPropId(offerPropId);

        // The buyer-show flag is considered only when the card's model holds data; if offerId
        // fails to parse, both buyer-show fields are reset to off and -1.
        if (mBuyerShowCardVM != null && mBuyerShowCardVM.getModel().getData() != null
                && mBuyerShowCardVM.getModel().getData().getData() != null) { // 买家秀有数据时
            try {
                if (mBuyerShowCardVM.getModel().hasOpenBuyerShow()) {
                    shareArgs.buyerShow = true;
                    shareArgs.buyerShowOfferid = Long.parseLong(offerId);
                }
            } catch (Throwable e) {
                shareArgs.buyerShow = false;
                shareArgs.buyerShowOfferid = -1;
            }
        }

        // The offer id goes to the share screen as a string.
        ShareActivity.startPicShareActivity(this, description, imgs, offerId + "", shareArgs);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent event) {
        // Only a page-level forward (position -1) on page 1 updates the model; isForward drives
        // the re-forward confirmation and isForwardHint the button label.
        if (event.page == 1 && event.position == -1) {
            offerDetailDomainModel.offerDetailModel.isForward = 1;
            offerDetailDomainModel.offerDetailModel.isForwardHint.set("已转发");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        // After the base handling, any load error shows a single-button dialog whose confirm
        // button closes the page; appending "" turns a null message into the text "null".
        super.onEvent(errorEvent);
        CustomDialog.showSingleButtonDialog(this, errorEvent.getErrMsg() + "", "知道了", new CustomDialog.DialogCallback() {

            @Override
            public void onPositive() {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // RETRY reloads with loadData(true), while a pull refresh uses loadData(false).
        if (commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        }
        // After each load the list's refresh state is first reset and then marked as having no
        // more data.
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            if (offerDetailDomainModel != null) {
                offerDetailDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }

        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            if (offerDetailDomainModel != null) {
                offerDetailDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));

                try {
                    // The card view model is created once, and every later load only reloads its
                    // data. Any failure, including an unparsable offerId, is swallowed so the
                    // detail page still shows.
                    if (mBuyerShowCardVM == null) {
                        long offerIdl = Long.parseLong(offerId);
                        mBuyerShowCardVM = new OfferDetailCardVM(this, offerIdl, this);
                    }
                    mBuyerShowCardVM.loadData();
                } catch (Throwable e) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageItemClickEvent clickEvent) {
        // The "more" tile does nothing. Other tiles store the item data for PreViewActivity under
        // its class name, then open the preview at the tapped position.
        if (!clickEvent.isMoreItem()) {
            PhotoPickStorageManager.getInstance().setTempData(PreViewActivity.class.getName(), clickEvent.data);
            PhotoNav.goPhotoPreViewActivity(this, clickEvent.getTargetImageUrls(), null,
                    clickEvent.position, 2);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        // Only the REFRESH action is handled; other drag actions are ignored.
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                refresh();
                break;
        }
    }

    private void refresh() {
        if (offerDetailDomainModel != null) {
            MtopApi api = offerDetailDomainModel.getApi();
            // Re-puts offerId on the existing request before reloading, and does nothing if no
            // domain model was created yet.
            api.put("offerId", offerId);
            loadData(false);
        }
    }

    @Override
    public ViewGroup getBuyerShowCardParent() {
        try {
            // Looks among the recycler's footers for a FrameLayout with id offer_detail_footer;
            // returns null if none matches or if any step throws.
            TRecyclerView recyclerView = (TRecyclerView)findViewById(R.id.offer_detail_tRecyclerView);
            if (recyclerView != null) {
                if (!CollectionUtil.isEmpty(recyclerView.getFooterViewList())) {
                    for (int i = 0; i < recyclerView.getFooterViewList().size(); i++) {
                        View footer = (View)recyclerView.getFooterViewList().get(i);
                        if (footer != null && footer.getId() == R.id.offer_detail_footer && footer instanceof FrameLayout) {
                            return (FrameLayout)footer;
                        }
                    }
                }
            }
        } catch (Throwable e) {

        }
        return null;
    }

    @Override
    public OfferDetailModel getBuyerShowListDetailModel() {
        // Unlike getLoginId, this does not check for a missing domain model.
        return offerDetailDomainModel.offerDetailModel;
    }

    @Override
    public String getLoginId() {
        return offerDetailDomainModel != null ? offerDetailDomainModel.loginID : null;
    }

    @Override
    public void addBuyerShowCard(View card) {
        // Null cards are ignored. For each matching footer FrameLayout the old content is removed
        // and the card added at full width and wrap-content height; any error is swallowed.
        if (card != null) {
            try {
                TRecyclerView recyclerView = (TRecyclerView)findViewById(R.id.offer_detail_tRecyclerView);
                if (recyclerView != null) {
                    if (!CollectionUtil.isEmpty(recyclerView.getFooterViewList())) {
                        for (int i = 0; i < recyclerView.getFooterViewList().size(); i++) {
                            View footer = (View)recyclerView.getFooterViewList().get(i);
                            if (footer != null && footer.getId() == R.id.offer_detail_footer && footer instanceof FrameLayout) {
                                FrameLayout footerContainer = (FrameLayout)footer;
                                footerContainer.removeAllViews();
                                footerContainer.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }
                }
            } catch (Throwable e) {

            }
        }

    }

}
