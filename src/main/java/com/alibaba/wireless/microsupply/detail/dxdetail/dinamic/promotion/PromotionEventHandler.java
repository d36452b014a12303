/*
 * Shows promotion details for an offer-detail tap from a Dinamic template. handleEvent converts
 * the first argument into a PromotionModel and logs a UT click chosen by utType. Then, by type, it
 * builds an activity or coupon view model into a PromotionPopUpBoard shown inside a
 * PromotionPopUpView attached to the activity, or it opens a fixed cross-store page. Coupon rows
 * call takeMkcCoupon, which requests the coupon and toasts the outcome. The board and popup view
 * live in fields, which the close-button listeners read when clicked.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.req.CouponsApplyResponse;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view.PromotionPopUpBoard;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view.PromotionPopUpView;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.vm.PromotionActivityItemVM;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.vm.PromotionActivityPopupVM;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.vm.PromotionCouponItemVM;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.vm.PromotionCouponPopupVM;
import com.alibaba.wireless.microsupply.detail.listener.OnItemClickListener;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class PromotionEventHandler extends AbsDinamicEventHandler {

    /**
     * Replaced on every activity or coupon tap, so it always refers to the most recently built
     * board.
     */
    private PromotionPopUpBoard board;
    /**
     * Read by the close-button listeners at click time, so it refers to the popup created by the
     * latest activity or coupon tap.
     */
    private PromotionPopUpView popUpView;

    @Override
    public void handleEvent(View view, String s, Object o, Object o1, Object o2) {
        super.handleEvent(view, s, o, o1, o2);

        // Resolved before the argument checks, because both popups are attached to this host
        // activity; see getActivity.
        final Activity activity = getActivity(view);

        if (!(o instanceof List)){
            return;
        }
        // Only element 0 is used; a null first element ends the event before any UT log.
        JSONObject jsonObject = (JSONObject) ((List) o).get(0);
        if (null == jsonObject) {
            return;
        }
        // Round-trips through JSON text so fastjson can fill PromotionModel through its setters
        // and its public field.
        PromotionModel promotionModel = JSON.parseObject(jsonObject.toJSONString(), PromotionModel.class);
        final String type = promotionModel.getType();

        // 优惠信息模块点击 UT
        int utType = promotionModel.getUtType();
        // Example: utType 2 logs "offerdetail_returncoupon_detail", and values outside 0–3 log
        // nothing. Because utType is an int, a model whose JSON lacks it reads 0 and logs the
        // coupon detail click.
        switch (utType){
            case 0:
                UTLog.pageButtonClick("offerdetail_coupon_detail");
                break;
            case 1:
                UTLog.pageButtonClick("offerdetail_shopactivity_detail");
                break;
            case 2:
                UTLog.pageButtonClick("offerdetail_returncoupon_detail");
                break;
            case 3:
                UTLog.pageButtonClick("offerdetail_cross_promotion");
            default:
                break;
        }

        // Types are matched exactly. "crossPromotion" opens a fixed page through Nav with no
        // popup, and any other unlisted type does nothing beyond the UT log.
        if ("activity".equals(type)) {
            PromotionActivityPopupVM promotionActivityPopupVM = new PromotionActivityPopupVM();
            promotionActivityPopupVM.build(promotionModel);
            board = new PromotionPopUpBoard(activity, promotionActivityPopupVM);

            board.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View widget, Object obj, int position) {

                    // Rows that are not activity items are ignored; an activity row opens its
                    // detailUrl through Nav only when that URL is non-empty.
                    if(obj instanceof PromotionActivityItemVM){
                        PromotionActivityItemVM promotionActivityItemVM = (PromotionActivityItemVM) obj;
                        if(promotionActivityItemVM != null){
                            PromotionModel.ProDetailListItem itemData = promotionActivityItemVM.getCouponItemData();
                            if(itemData != null){
                                String pageUrl = itemData.getDetailUrl();
                                if(!TextUtils.isEmpty(pageUrl)){
                                    Nav.from(null).to(Uri.parse(pageUrl));
                                }
                            }
                        }
                    }
                }
            });

            // popUpView is assigned just below this line; the listener reads the field only when
            // the button is clicked, and by then the field holds this popup.
            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpView.unShow();
                }
            });

            popUpView = new PromotionPopUpView(activity);
            popUpView.addContentView(board);
            popUpView.addToActivity(activity);
            popUpView.show();
        }else if ("coupon".equals(type)) {
            PromotionCouponPopupVM promotionCouponPopupVM = new PromotionCouponPopupVM();
            promotionCouponPopupVM.build(promotionModel);
            board = new PromotionPopUpBoard(activity,promotionCouponPopupVM);

            board.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View widget, Object obj, int position) {

                    // Each coupon-row tap logs "offerdetail_coupon_get" and sends one apply
                    // request, so repeated taps send repeated requests.
                    if(obj instanceof PromotionCouponItemVM){

                        UTLog.pageButtonClick("offerdetail_coupon_get");
                        PromotionModel.ProDetailListItem itemData = ((PromotionCouponItemVM) obj).getCouponItemData();
                        takeMkcCoupon(itemData);
                    }
                }
            });

            board.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popUpView.unShow();
                }
            });

            popUpView = new PromotionPopUpView(activity);
            popUpView.addContentView(board);
            popUpView.addToActivity(activity);
            popUpView.show();
        }else if ("crossPromotion".equals(type)) {
            // 跨店优惠券
            Nav.from(null).to(Uri.parse("https://promo.example/wg/promotion/page.html" +
                    "?wh_weex=true&cms_id=6686&__weex__=true&__pageId__=6686"));
        }
    }

    /**
     * Walks up from the view until its parent is the android.R.id.content container, then casts
     * that container's context to Activity. Example: with view, LinearLayout and content
     * FrameLayout, the first parent is the LinearLayout, so the loop steps up once and stops with
     * parent set to the FrameLayout.
     */
    public Activity getActivity(View view){
        ViewGroup parent = (ViewGroup) view.getParent();
        while (view!=null && parent.getId()!=android.R.id.content){
            view =  (View)parent;
            parent= (ViewGroup) view.getParent();
        }
        return (Activity) parent.getContext();
    }

    /**
     * Sends the applycoupon request with the row's seller login id (as "loginID"), coupon id and
     * coupon type. It shows the success toast only when the transport, the API and the response's
     * data.result all succeed; otherwise it shows result.errDescription.
     */
    private void takeMkcCoupon(PromotionModel.ProDetailListItem item){

        MtopApiManager manager = MtopApiManager.instance();
        MtopApi api  = manager.getMtopRequest("mtop.alibaba.wireless.microsupply.coupon.applycoupon");
        api.put("loginID", item.getSellerLoginId());
        api.put("couponId", item.getCouponId());
        api.put("couponType",item.getCouponType());

        NetRequest request = new NetRequest(api,CouponsApplyResponse.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result.isSuccess() && result.isApiSuccess()) {
                    CouponsApplyResponse response = (CouponsApplyResponse) result.getData();
                    // A successful API call can still refuse the coupon: data.result false shows
                    // the server's error description instead of the success toast.
                    boolean resultSucc = response.getData().result;
                    if (resultSucc){
                        ToastUtil.showToast("领取成功");
                    }else {
                        ToastUtil.showToast(result.errDescription);
                    }
                }else {
                    ToastUtil.showToast(result.errDescription);
                }
            }

            @Override
            public void onProgress(String ap, int progress, int total) {

            }
        });

    }
}
