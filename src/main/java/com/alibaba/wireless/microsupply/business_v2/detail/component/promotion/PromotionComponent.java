/*
 * Opens a detail popup for the promotion row the user taps on the offer detail page, and lets the
 * user claim coupons from that popup. onEvent maps the tapped list position back to a
 * PromotionModel and logs a tracking click chosen by utType. It then builds either an activity
 * popup or a coupon popup, depending on type. Coupon items in the popup call takeMkcCoupon, which
 * sends an asynchronous MTOP request and reports the outcome in a toast. Unlike the feature popup,
 * a fresh view model, board and PopUpView are created on every tap.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.promotion;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.core.component.BaseMvvmComponent;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.mtop.CouponsApplyResponse;
import com.alibaba.wireless.microsupply.business.feed.listener.OnItemClickListener;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.PromotionModel;
import com.alibaba.wireless.microsupply.business_v2.detail.popup.promotion.PromotionActivityPopupVM;
import com.alibaba.wireless.microsupply.business_v2.detail.popup.promotion.PromotionCouponItemVM;
import com.alibaba.wireless.microsupply.business_v2.detail.popup.promotion.PromotionCouponPopupVM;
import com.alibaba.wireless.microsupply.business_v2.detail.widget.PopUpView;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.PopUpBoard;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PromotionComponent extends BaseMvvmComponent<PromotionData>{

    private PromotionActivityPopupVM activityPopupVM;
    private PromotionCouponPopupVM couponPopupVM;
    private PopUpBoard board;
    private PopUpView popUpView;

    public PromotionComponent(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cyb_detail_promotion;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        Log.d(PromotionComponent.class.getSimpleName(),
                "onEvent: " + event.getListAdapter().itemPosition());
        // The position indexes mData.getPromotionModel() directly. This works because
        // PromotionData builds its display list with one item per model, in the same order.
        int position = event.getListAdapter().itemPosition();
        PromotionModel promotion = mData.getPromotionModel().get(position);
        String type = promotion.getType();

        // utType 0, 1 and 2 each log a different tracking name. Any other value logs nothing, but
        // the popup still opens.
        switch (promotion.getUtType()) {
            case 0:
                UTLog.pageButtonClick("offerdetail_coupon_detail");
                break;
            case 1:
                UTLog.pageButtonClick("offerdetail_shopactivity_detail");
                break;
            case 2:
                UTLog.pageButtonClick("offerdetail_returncoupon_detail");
                break;
            default:
                break;
        }

        // Only the types "activity" and "coupon" open a popup. Any other type, including null,
        // ends the handler after the tracking call.
        if ("activity".equals(type)){
            activityPopupVM = new PromotionActivityPopupVM();
            activityPopupVM.build(promotion);
            board = new PopUpBoard(mContext, activityPopupVM);
            // The listener reads the popUpView field when the button is clicked, not when the
            // listener is set. It therefore hides whichever PopUpView the field holds at that
            // moment.
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpView.unShow();
                }
            });
            popUpView = new PopUpView(mContext);
            popUpView.addContentView(board);
            // mContext must be an Activity for this cast to succeed.
            popUpView.addToActivity((Activity)mContext);
            popUpView.show();
        } else if ("coupon".equals(type)){
            couponPopupVM = new PromotionCouponPopupVM();
            couponPopupVM.build(promotion);
            board = new PopUpBoard(mContext, couponPopupVM);
            // Only items that are PromotionCouponItemVM trigger a claim. Other item types in the
            // board are ignored.
            board.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View view, Object data, int position) {
                    if (data instanceof PromotionCouponItemVM){
                        UTLog.pageButtonClick("offerdetail_coupon_get");
                        takeMkcCoupon(((PromotionCouponItemVM) data).getCouponItemData());
                    }
                }
            });
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpView.unShow();
                }
            });
            popUpView = new PopUpView(mContext);
            popUpView.addContentView(board);
            popUpView.addToActivity((Activity)mContext);
            popUpView.show();
        }
    }


    /**
     * Claims one coupon through the applycoupon MTOP API, using the seller login ID, coupon ID and
     * coupon type from the item. The call is asynchronous, so the method returns at once and the
     * result appears later as a toast.
     */
    private void takeMkcCoupon(PromotionModel.ProDetailListItem couponItem) {
        MtopApi mtopApi = MtopApiManager
                .instance()
                .getMtopRequest("mtop.alibaba.wireless.microsupply.coupon.applycoupon");
        mtopApi.put("loginID", couponItem.getSellerLoginId());
        mtopApi.put("couponId", couponItem.getCouponId());
        mtopApi.put("couponType", couponItem.getCouponType());

        NetRequest request = new NetRequest(mtopApi, CouponsApplyResponse.class);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String progress, int pos, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // A claim counts as successful only when the network call succeeds, the API
                // succeeds and the response's result flag is true. Every other outcome shows
                // netResult.errDescription instead.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    CouponsApplyResponse response = (CouponsApplyResponse) netResult.getData();
                    if (response.getData().result){
                        ToastUtil.showToast("领取成功");
                    } else {
                        ToastUtil.showToast(netResult.errDescription);
                    }
                } else {
                    ToastUtil.showToast(netResult.errDescription);
                }
            }
        });
    }


}
