/*
 * Shows a supplier's QR-code card and lets the user save or share it. launch packs the login id,
 * company name, icon and showDatasBtn flag into the intent, and onCreate reads them back before
 * the base setup so createViewModel can pass them to ParntnerSupplierQRCodeVM. When the view model
 * reports loaded data, bindView inflates one of two card layouts into lay_container, animates the
 * QR block in once it is laid out and rebinds the data. A load error only shows a toast. Button
 * clicks from the event bus are routed by view id to the view model or to finish.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.supplier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ParntnerSupplierQRCodeActivity extends ABaseActivity<ParntnerSupplierQRCodeVM> {

    private String supplierLoginId, companyName, icon;
    private boolean showDatasBtn;

    public static void launch(Activity from, String supplierLoginId, String companyName, String icon, boolean showDatasBtn) {
        Intent intent = new Intent(from, ParntnerSupplierQRCodeActivity.class);
        intent.putExtra("supplierLoginId", supplierLoginId);
        intent.putExtra("companyName", companyName);
        intent.putExtra("icon", icon);
        intent.putExtra("showDatasBtn", showDatasBtn);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        companyName = getIntent().getStringExtra("companyName");
        showDatasBtn = getIntent().getBooleanExtra("showDatasBtn", false);
        icon = getIntent().getStringExtra("icon");
        super.onCreate(savedInstanceState);

        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setTitleColor(Color.parseColor("#6b6b72"));
    }

    @Override
    protected String getCommonTitle() {
        return "供应商二维码";
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_partner_qrcode;
    }

    @Override
    protected ParntnerSupplierQRCodeVM createViewModel() {
        return new ParntnerSupplierQRCodeVM(supplierLoginId, companyName, icon, showDatasBtn);
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        // Only a success event triggers binding; data events other than success and error get no
        // extra handling here.
        if (event instanceof IView.DataSuccessEvent) {
            bindView();
        } else if (event instanceof IView.DataErrorEvent) {
            ToastUtil.show(this, "获取商家二维码失败");
        }
    }

    private void bindView() {
        BindService bindService = ServiceManager.get(BindService.class);
        FrameLayout layContainer = (FrameLayout) findViewById(R.id.lay_container);
        // Clears any card from an earlier successful load, so repeated success events do not stack
        // cards in the container.
        layContainer.removeAllViews();
        BindContext bindContext = new BindContext(this, this);
        bindContext.parentView = layContainer;
        final View view;
        // When the response reports introducer authorization, card02 is bound and the title
        // becomes a single space; otherwise card01 is bound and the title is left as set.
        if (getViewModel().getModel().getData().getData().getHasIntroducerAuth()) {
            view = bindService.bind(bindContext, R.layout.activity_partner_qrcode_card02, getViewModel(), false);
            titleView.setTitle(" ");
        } else {
            view = bindService.bind(bindContext, R.layout.activity_partner_qrcode_card01, getViewModel(), false);
        }
        layContainer.addView(view);

        final View animView = view.findViewById(R.id.ll_supplier_qr_code);
        // A card without ll_supplier_qr_code is shown without the entry animation.
        if (animView != null) {
            ViewTreeObserver vto = animView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the animation starts only on the first
                    // pre-draw pass, after the view has been measured and laid out. Returning true
                    // lets that frame draw.
                    animView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Animation animation = AnimationUtils.loadAnimation(ParntnerSupplierQRCodeActivity.this, R.anim.in_from_top);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Detaches the finished animation from the view once it has played.
                            animView.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    animView.startAnimation(animation);
                    return true;
                }
            });
        }

        getViewModel().rebindData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if (clickEvent.getSource().getId() == R.id.btnDatas) {
            // When the flag is false, the same button closes this screen instead of opening the
            // data detail.
            if (showDatasBtn) {
                getViewModel().launchDatasDetail(this);
            } else {
                finish();
            }
        } else if (clickEvent.getSource().getId() == R.id.btn_save_qr_code) {
            // ll_supplier_qr_code is looked up from the activity, so it resolves to the block
            // inside whichever card is currently bound; share does the same lookup.
            getViewModel().save2Pic(this, findViewById(R.id.ll_supplier_qr_code));
        } else if (clickEvent.getSource().getId() == R.id.btn_share_qr_code) {
            getViewModel().share(this, findViewById(R.id.ll_supplier_qr_code));
        }
    }
}
