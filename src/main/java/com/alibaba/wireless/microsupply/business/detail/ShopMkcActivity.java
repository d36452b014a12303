/*
 * Shows a pop-up of a shop's coupons and lets the user claim one. getDomainModel reads an MkcPOJO
 * and the supplier login id from the intent and builds the MkcModel. onEvent closes the pop-up on
 * backdrop or close taps. For a coupon item it sends an asynchronous claim request carrying the
 * supplier id and the coupon's id and type, and reports the outcome in a toast. finish plays the
 * same fade-and-slide-out as the other pop-ups.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcCoupons;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.model.MkcModel;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.model.MkcPOJO;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.mtop.CouponsApplyResponse;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;
import com.pnf.dex2jar0;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ShopMkcActivity extends BaseTitleActivity {

    public static final String MKC_KEY = "mkc_key";
    public static final String MKC_SUPPLIER = "mkc_supplier";

    private MkcModel model;

    /**
     * Set only in getDomainModel, so that method must have run before a coupon click sends this
     * value as loginID.
     */
    private String supplierLoginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_pop);
    }

    @Override
    protected IDomainModel getDomainModel() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if(model == null) {
            // Both extras are read once, together with the model; a missing MKC_SUPPLIER extra
            // leaves supplierLoginId null.
            MkcPOJO mkcPOJO = (MkcPOJO) getIntent().getSerializableExtra(MKC_KEY);
            supplierLoginId = getIntent().getStringExtra(MKC_SUPPLIER);
            model = new MkcModel(mkcPOJO);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The source id is read for both branches. An empty XPath marks a plain view click;
        // otherwise the click came from a bound item, and that item's data is cast to the coupon.
        int id = clickEvent.getSource().getId();
        if(TextUtils.isEmpty(clickEvent.getXPath())) {
            if (id == R.id.pop_close) {
                finish();
            } else if (id == R.id.lay_root) {
                finish();
            }
        }else{
            if(id == R.id.mkc_coupons){
                ShopMkcCoupons shopMkcCoupons = (ShopMkcCoupons)clickEvent.getItemData();
                // loginID is the supplier from the intent, while couponId and couponType come from
                // the clicked item.
                final MtopApi applyCoupon = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.coupon.applycoupon");
                applyCoupon.put("loginID",supplierLoginId);
                applyCoupon.put("couponId",shopMkcCoupons.couponId);
                applyCoupon.put("couponType",shopMkcCoupons.couponType);
                NetRequest netRequest = new NetRequest(applyCoupon,CouponsApplyResponse.class);
                NetService netService = ServiceManager.get(NetService.class);
                // The result arrives asynchronously, and the only UI change is a toast, so each
                // tap sends another request.
                netService.asynConnect(netRequest, new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Success needs the transport result, the API result and the response's
                        // result flag all to be true. Otherwise the NetResult's errDescription is
                        // shown, including when the API succeeded but result was false.
                        if(netResult.isSuccess() && netResult.isApiSuccess()){
                            CouponsApplyResponse couponsApplyResponse = (CouponsApplyResponse)netResult.getData();
                            if(couponsApplyResponse.getData().result) {
                                ToastUtil.showToast("领取成功");
                            }else{
                                ToastUtil.showToast(netResult.errDescription);
                            }
                        }else{
                            ToastUtil.showToast(netResult.errDescription);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        final View carriage_content = findViewById(R.id.carriage_content);
        final View lay_root = findViewById(R.id.lay_root);

        // Finishes immediately if either view is missing. Otherwise it runs a 200 ms fade and
        // slide, and super.finish runs from the listener when the animation ends or is cancelled.
        if(lay_root == null || carriage_content == null) {
            super.finish();
        } else {
            overridePendingTransition(0, 0);
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(lay_root, "alpha", 1, 0);
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(carriage_content, "translationY", 0, carriage_content.getHeight());
            animSet.playTogether(alphaAnim, translateAnim);
            animSet.setDuration(200);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ShopMkcActivity.super.finish();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    ShopMkcActivity.super.finish();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSet.start();
        }
    }
}
