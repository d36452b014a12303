/*
 * Screen listing the buyer shows for one offer, optionally with a bottom bar that acts on that
 * offer. It reads the offer id and the starting show id from the launch intent before the base
 * onCreate runs, and createViewModel then hands them to the view model. Clicks arrive as EventBus
 * ClickEvents on the main thread and branch by view id into upload, like, delete, contact, store,
 * forward and order flows. Image taps and share results arrive as separate events. The FeedsHelper
 * delete callbacks show and dismiss one shared loading dialog through posts to a handler.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.supplier.detail.SupplierDetailActivity;
import com.alibaba.wireless.microsupply.business.homepage.HomeRefreshEvent;
import com.alibaba.wireless.microsupply.share.ShareActivity;
import com.alibaba.wireless.microsupply.share.ShareEvent;
import com.alibaba.wireless.microsupply.share.core.ShareArgs;
import com.alibaba.wireless.microsupply.business.sku.WGSkuSelectActivity;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.BuyerShowUTLog;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.list.item.BuyerListItemItemVm;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.preview.BuyerShowPreviewActivity;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowActionResponseData;
import com.alibaba.wireless.microsupply.business_v2.home.feeds.FeedsHelper;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.FeedsPraiseResponseData;
import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.view.sync.NineImageHorizontalItemEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

public class BuyerShowListActivity extends ABaseActivity<BuyerShowListVM> implements FeedsHelper.IDeleteCallback{

    /**
     * Launches with ids only, so no offer model is attached and onCreate hides the bottom bar; the
     * ids travel as strings and are parsed back with Long.parseLong.
     */
    public static void launch(Activity from, long offerId, long showId) {
        Intent intent = new Intent(from, BuyerShowListActivity.class);
        intent.putExtra("offerId", "" + offerId);
        intent.putExtra("showId", "" + showId);
        from.startActivity(intent);
    }

    /**
     * Launches with a serialized offer model, which supplies the offer id and enables the bottom
     * bar actions; the show id is still passed as a string.
     */
    public static void launch(Activity context, BuyerShowListOfferDetailModel buyerShowListOfferDetailModel, long fromShowId) {
        Intent intent = new Intent(context, BuyerShowListActivity.class);
        intent.putExtra("offerDetailModel", buyerShowListOfferDetailModel);
        intent.putExtra("showId", "" + fromShowId);
        context.startActivity(intent);
    }

    /**
     * Set only when the activity is launched with the model; null means the bottom bar is hidden,
     * and some click branches check for it before use.
     */
    private BuyerShowListOfferDetailModel offerDetailModel;
    /**
     * Stays zero until parsed; zero disables the upload button here and skips the upload-auth
     * request in the list model.
     */
    private Long offerId = 0l;
    private Long fromShowId = 0l;
    /**
     * Becomes true only when the launch carried a positive show id.
     */
    private boolean toPosition = false;

    /**
     * Shared by the delete callbacks: created in onProcess, then dismissed and cleared on success
     * or failure so that a later delete can create a new one.
     */
    private LoadingDialog loadingDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Intent extras are read before super.onCreate; createViewModel depends on offerId and
        // offerDetailModel.
        offerDetailModel = (BuyerShowListOfferDetailModel) getIntent().getSerializableExtra("offerDetailModel");
        if (offerDetailModel != null) {
            offerId = offerDetailModel.offerId;
        } else {
            // A missing or non-numeric extra makes parseLong throw; the error is printed and
            // offerId stays 0.
            try {
                offerId = Long.parseLong(getIntent().getStringExtra("offerId"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The show id uses the same fallback: a missing extra leaves fromShowId at 0 and
        // toPosition false. For example, a showId of "15" gives 15 and sets toPosition to true.
        try {
            fromShowId = Long.parseLong(getIntent().getStringExtra("showId"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (fromShowId > 0) {
            toPosition = true;
        }
        super.onCreate(savedInstanceState);
        // Without the offer model the bottom bar and its divider line are hidden, because their
        // click handlers read the model's fields.
        if (offerDetailModel == null) {
            findViewById(R.id.lay_bottom_bar).setVisibility(View.GONE);
            findViewById(R.id.lay_bottom_line).setVisibility(View.GONE);
        }
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.v2_buyer_show_list;
    }

    @Override
    protected BuyerShowListVM createViewModel() {

        // The offer model is null here when the activity was launched with ids only.
        return new BuyerShowListVM(offerId, offerDetailModel);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent){
        // Branches on the id of the view that raised the click; ids that match no branch are
        // ignored.
        int viewId = clickEvent.getSource().getId();
        if (viewId ==R.id.tv_buyer_show_list_upload){// 上传buyeshow
            // Upload opens an activity through an implicit action string and passes offerId as a
            // long extra, unlike the string extras this activity reads.
            if (offerId != 0) {
                UTLog.pageButtonClick(BuyerShowUTLog.BuyerShowListPage.CLICK_UPLOAD_BTN);
                Intent intent = new Intent();
                intent.putExtra("offerId", offerId);
                intent.setAction("android.alibaba.action.BuyerShowUploadActiivty");
                startActivity(intent);
            }
        }else if (viewId == R.id.btn_like){// 点赞
            UTLog.pageButtonClick(BuyerShowUTLog.BuyerShowListPage.CLICK_LIKE_BTN);
            // The item data carries the row's view model; null or any other type is ignored.
            Object itemVM = clickEvent.getItemData();
            if (itemVM != null && itemVM instanceof BuyerListItemItemVm){
                BuyerShowListVM vm = getViewModel();
                // The view model performs the praise; the callback only animates the like icon and
                // toasts a non-empty failure message, and success needs no UI work here.
                vm.actionPraise(BuyerShowListActivity.this,(BuyerListItemItemVm)itemVM,new FeedsHelper.IPraiseCallback() {

                    @Override
                    public void onPraiseAnim() {
                        // The animation is skipped when the layout has no imgLike view.
                        View viewLike = findViewById(R.id.imgLike);
                        if (viewLike != null) {
                            viewLike.startAnimation(AnimationUtils.loadAnimation(BuyerShowListActivity.this, R.anim.scale_big_small));
                        }
                    }

                    @Override
                    public void onSuccess(FeedsPraiseResponseData responseData) {

                    }

                    @Override
                    public void onFail(String code, String message) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.show(BuyerShowListActivity.this, "" + message);
                        }
                    }

                });
            }

        }else if (viewId == R.id.buyer_list_item_delete){// 删除
            UTLog.pageButtonClick(BuyerShowUTLog.BuyerShowListPage.CLICK_DELETE_BTN);
            // Deletion runs only on the dialog's positive button; the callback captures the click
            // event and reads its item at that moment.
            CustomDialog.showDialog(BuyerShowListActivity.this, "您确定要删除吗？", "取消", "确认",
                    new CustomDialog.DialogCallback() {

                        @Override
                        public void onPositive() {
                            super.onPositive();
                            Object itemVM = clickEvent.getItemData();
                            if (getViewModel() != null && itemVM != null && itemVM instanceof BuyerListItemItemVm){
                                // The activity is passed in, and it implements
                                // FeedsHelper.IDeleteCallback through onProcess, onSuccess and
                                // onFail below.
                                getViewModel().deleteItem((BuyerListItemItemVm)itemVM, BuyerShowListActivity.this);
                            }
                        }

                        @Override
                        public void onNegative() {
                            super.onNegative();
                        }
                    });
        }else if (viewId == R.id.btn_supplier_offer_detail) { // 进店
            UTLog.pageButtonClick(BuyerShowUTLog.BuyerShowListPage.CLICK_SUPPLIER_BTN);
            gotoSupplierDdetail();
        }else if (viewId == R.id.btn_ww_offer_detail) { // 旺旺
            // Contact needs both the offer model and a logged-in user; without a login id the
            // click does nothing, not even tracking.
            if (offerDetailModel != null) {
                String loginID = LoginStorage.getInstance().getLoginId();
                if (TextUtils.isEmpty(loginID)) {
                    return;
                }
                UTLog.pageButtonClick(BuyerShowUTLog.BuyerShowListPage.CLICK_WW_BTN);
                String price = offerDetailModel.price;
                String image = offerDetailModel.image;
                String title = offerDetailModel.description;
                String offerVolume = offerDetailModel.offerVolume;
                // With price, image, title and volume all present, the chat opens with an offer
                // card; if any of them is empty, it opens a plain chat with the seller's login id.
                if (!TextUtils.isEmpty(price)
                        && !TextUtils.isEmpty(image)
                        && !TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(offerVolume)) {

                    WXHelper.startWWTalkingPageWithOffer(offerDetailModel.loginId, offerId, title, price, image, offerVolume, "cyb_BuyerShowList");

                } else {
                    WXHelper.startWWTalkingPage(offerDetailModel.loginId, "cyb_BuyerShowList");
                }

            }
        }else if (viewId == R.id.btn_transmit_offer_detail) { // 转发
            // A delisted offer (isDown 1) cannot be forwarded, and the click returns before
            // tracking.
            if (offerDetailModel.isDown == 1) {
                ToastUtil.show(this, "该商品已下架，不可转发");
                return;
            }
            UTLog.pageButtonClick(BuyerShowUTLog.BuyerShowListPage.CLICK_SHARE_BTN);
            final List<String> finalImageList = offerDetailModel.finalImageList;
            // An offer that was already forwarded asks for confirmation first; otherwise it
            // forwards at once. Both paths pass offerPropId 0 and position -1, the value the
            // ShareEvent handler below checks for.
            if (offerDetailModel.isForward == 1) {
                CustomDialog.showDialog(this, "您要再次转发吗", "取消", "转发",
                        new CustomDialog.DialogCallback() {

                            @Override
                            public void onPositive() {
                                forward(0l, offerDetailModel.description, finalImageList, -1);
                            }
                        });
            } else {
                forward(0l, offerDetailModel.description, finalImageList, -1);
            }
            String url = getIntent().getStringExtra("nav_url");
            HashMap<String, String> args = new HashMap<>();
            if(!TextUtils.isEmpty(url)) {
                args.put("url", url);
            }

        }else if (viewId == R.id.btn_submit_offer_detail || viewId == R.id.btn_list_offer_detail) { // 确认提交 或者 加入进货单
            // Both buttons open SKU selection and differ only in the ACTION_BTN_FROM extra: 1 for
            // placing an order, 0 for adding to the list.
            String url = getIntent().getStringExtra("nav_url");
            // When submitEnable is false, a toast is shown instead of opening SKU selection.
            if (offerDetailModel.submitEnable) {
                Intent intent = new Intent(this, WGSkuSelectActivity.class);

                if (viewId == R.id.btn_submit_offer_detail){
                    UTLog.pageButtonClick(BuyerShowUTLog.BuyerShowListPage.CLICK_ORDER_BTN);
                    intent.putExtra("com.alibaba.wireless.microsupply.business.sku.ACTION_BTN_FROM", 1);
                }
                else if (viewId == R.id.btn_list_offer_detail){
                    UTLog.pageButtonClick(BuyerShowUTLog.BuyerShowListPage.CLICK_MANIFEST_BTN);
                    intent.putExtra("com.alibaba.wireless.microsupply.business.sku.ACTION_BTN_FROM", 0);
                }
                // offerId is unboxed and boxed again, so the extra is stored as a Long.
                intent.putExtra("offerId", Long.valueOf(offerId));
                // The nav_url extra from this activity's own intent is forwarded only when it is
                // non-empty.
                if (!TextUtils.isEmpty(url)){
                    intent.putExtra("offerUrl",url);
                }
                startActivity(intent);

            } else {
                ToastUtil.showToast("您不能对自己的商品进行下单");
            }
            HashMap<String, String> args = new HashMap<>();
            if(!TextUtils.isEmpty(url)) {
                args.put("url", url);
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On any finger lift while the upload layer view is visible, the view model's
        // setUploadLayerVisible runs; the touch is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View view = findViewById(R.id.tv_buyer_list_layer_show);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (getViewModel() != null && getViewModel() instanceof  BuyerShowListVM){
                    getViewModel().setUploadLayerVisible();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }



    @Override
    protected String getCommonTitle() {
        return "全部买家秀";
    }


    /**
     * 进入供应商首页
     */
    private void gotoSupplierDdetail() {
        // Nothing starts without the offer model or when the seller login id is empty.
        Intent intent = new Intent(mActivity, SupplierDetailActivity.class);
        if (offerDetailModel != null) {
            String loginID = offerDetailModel.loginId;
            if (!TextUtils.isEmpty(loginID)) {
                intent.putExtra("loginId", loginID);
                startActivity(intent);
            }
        }
    }

    // 转发
    private void forward(long offerPropId, String description, List<String> imgs, int position) {
        // Feed id and type come from the offer model; the fourth argument is fixed at 1.
        ShareArgs shareArgs = new ShareArgs(offerDetailModel.feedId, offerDetailModel.feedType, position, 1);
        shareArgs.setOfferPropId(offerPropId);
        // Any throwable in this block resets the buyer-show fields to false and -1.
        try {
            // When buyer show is enabled for the offer, the share is marked as a buyer show for
            // this offer id.
            if (offerDetailModel.hasOpenedBuyerShow) {
                shareArgs.buyerShow = true;
                shareArgs.buyerShowOfferid = offerId;
            }
        } catch (Throwable e) {
            shareArgs.buyerShow = false;
            shareArgs.buyerShowOfferid = -1L;

        }
        // offerId is passed to the share screen as a decimal string.
        ShareActivity.startPicShareActivity(this, description, imgs, String.valueOf(offerId), shareArgs);
    }


    /**
     * 多图点击模块
     **/
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NineImageHorizontalItemEvent clickEvent) {
        // Only taps on buyer-show rows are handled; the preview opens on the tapped image, or at
        // index 0 when the tap was on the more cell.
        if (clickEvent.data != null && clickEvent.data instanceof BuyerListItemItemVm) {
            UTLog.pageButtonClick(BuyerShowUTLog.BuyerShowListPage.CLICK_PIC);
            BuyerListItemItemVm itemVM = (BuyerListItemItemVm) clickEvent.data;
            if (clickEvent.isMoreItem()) {
                BuyerShowPreviewActivity.launch(this, itemVM.getData(), 0);
            } else {
                BuyerShowPreviewActivity.launch(this, itemVM.getData(), clickEvent.position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShareEvent event) {
        // Marks the offer as forwarded only for share results with page 1 and position -1,
        // matching forward above, and only when the model exists; it then updates the hint and
        // posts a HomeRefreshEvent on the default bus.
        if (event.page == 1 && event.position == -1 && offerDetailModel != null) {
            offerDetailModel.isForward = 1;
            getViewModel().isForwardHint.set("已转发");
            EventBus.getDefault().post(new HomeRefreshEvent());
        }
    }

    @Override
    public void onProcess() {
        // A dialog is created through a posted runnable only when none is currently held.
        if (loadingDialog == null) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = LoadingDialog.show(BuyerShowListActivity.this, "正在删除，请稍后！", true);
                }
            });
        }
    }

    @Override
    public void onSuccess(BuyerShowActionResponseData responseData) {
        // The toast and the dismissal go through the same handler as onProcess; clearing the field
        // lets the next delete create a new dialog.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("删除成功!");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    @Override
    public void onFail(String code, final String message) {
        // The failure message is appended to a fixed prefix; string concatenation renders a null
        // message as the text null.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("删除失败" + message);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
    }
}
