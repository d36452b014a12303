/*
 * Pop-up screen that lists a supplier's marketing coupons from an MkcPOJO passed in the intent and
 * lets the user claim one. The model is built lazily from the intent. Click events either close
 * the pop-up or send an MTOP coupon-apply request and show the outcome as a toast. finish runs a
 * fade-and-slide animation first and closes the activity when it ends.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcCoupons;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.model.MkcModel;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.model.MkcPOJO;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.mtop.CouponsApplyResponse;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ShopMkcActivity extends BaseTitleActivity {
    /**
     * Intent extra keys: MKC_KEY holds the serialized MkcPOJO and MKC_SUPPLIER holds the supplier
     * login id.
     */
    public static final String MKC_KEY = "mkc_key";
    public static final String MKC_SUPPLIER = "mkc_supplier";

    private MkcModel model;
    private String supplierLoginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_pop);
    }

    @Override
    protected IDomainModel getDomainModel() {
        // The model is created once. supplierLoginId is read in the same branch, so it stays null
        // until getDomainModel has run at least once.
        if (null == model) {
            MkcPOJO mkc = (MkcPOJO) getIntent().getSerializableExtra(MKC_KEY);
            supplierLoginId=getIntent().getStringExtra(MKC_SUPPLIER);
            model = new MkcModel(mkc);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int id = event.getSource().getId();
        // An empty XPath marks a click on a fixed view rather than a list item. Only pop_close and
        // lay_root close the pop-up; other such clicks do nothing.
        if (TextUtils.isEmpty(event.getXPath())) {//点击关闭按钮、空白区域
            if (id == R.id.pop_close || id == R.id.lay_root) {
                finish();
            }
        } else if (id == R.id.mkc_coupons) {
            //优惠券
            ShopMkcCoupons couponBean = (ShopMkcCoupons) event.getItemData();
            // The request carries the supplier login id plus the clicked coupon's id and type, and
            // runs asynchronously through NetService.
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.alibaba.wireless.microsupply.coupon.applycoupon");
            mtopApi.put("loginID", supplierLoginId);
            mtopApi.put("couponId", couponBean.couponId);
            mtopApi.put("couponType", couponBean.couponType);
            NetRequest request = new NetRequest(mtopApi, CouponsApplyResponse.class);
            NetService netService = ServiceManager.get(NetService.class);
            netService.asynConnect(request, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // "领取成功" is shown only when the network call, the API and the result flag all
                    // succeed. Any other outcome shows the result's errDescription.
                    if (netResult.isSuccess() && netResult.isApiSuccess() &&
                            ((CouponsApplyResponse) netResult.getData()).getData().result) {
                        ToastUtil.showToast("领取成功");
                    } else {
                        ToastUtil.showToast(netResult.errDescription);
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
    }


    @Override
    public void finish() {
        View anchorLay = findViewById(R.id.carriage_content);
        View rootLay = findViewById(R.id.lay_root);
        // If either animated view is missing, the activity closes at once with no animation.
        if (null == rootLay || null == anchorLay) {
            super.finish();
            return;
        }
        // The pending window transition is cleared after the real finish below so the fade and
        // slide are the only exit animation.
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(rootLay, "alpha", 1, 0);
        // The content slides down by its own current height while the root fades out; both run
        // together for 200 ms.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(anchorLay, "translationY", 0, anchorLay.getHeight());
        animSet.playTogether(anim1, anim2);
        animSet.setDuration(200);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ShopMkcActivity.super.finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation still closes the activity, so finish always ends in the
                // real finish.
                ShopMkcActivity.super.finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.start();
    }

}
