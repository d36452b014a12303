/*
 * Shows a supplier's QR code card and lets the user save or share it. Extras are read into fields
 * before super.onCreate, and createViewModel builds the view model from them. When data loads,
 * bindView picks one of two card layouts from the response's introducer flag, binds it with
 * BindService into the container and slides the QR area in once before its first frame. A failed
 * load only shows a toast. Click events go to the data details screen, finish, save or share
 * depending on the button and showDatasBtn.
 */
package com.alibaba.wireless.microsupply.partner.supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.microsupply.mvvm.view.ABaseActivity;
import com.alibaba.wireless.microsupply.mvvm.view.IView;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ParntnerSupplierQRCodeActivity extends ABaseActivity<ParntnerSupplierQRCodeVM> {

    private String supplierLoginId;
    private String companyName;
    private boolean showDatasBtn;
    private String icon;

    public static void launch(Activity activity, String supplierLoginId, String companyName, String icon, boolean showDatasBtn) {
        Intent intent = new Intent(activity, ParntnerSupplierQRCodeActivity.class);
        intent.putExtra("supplierLoginId", supplierLoginId);
        intent.putExtra("companyName", companyName);
        intent.putExtra("icon", icon);
        intent.putExtra("showDatasBtn", showDatasBtn);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        supplierLoginId = getIntent().getStringExtra("supplierLoginId");
        companyName = getIntent().getStringExtra("companyName");
        // The flag defaults to false, so the data button closes the screen unless the caller asked
        // for it.
        showDatasBtn = getIntent().getBooleanExtra("showDatasBtn", false);
        icon = getIntent().getStringExtra("icon");

        super.onCreate(savedInstanceState);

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
    public void onDataEvent(IView.DataEvent dataEvent) {
        super.onDataEvent(dataEvent);
        // The card is built only on success, so the container stays empty after an error.
        if (dataEvent instanceof IView.DataSuccessEvent) {
            bindView();
        } else if (dataEvent instanceof IView.DataErrorEvent) {
            ToastUtil.show(this, "获取商家二维码失败");
        }
    }

    private void bindView() {
        BindService bindService = ServiceManager.get(BindService.class);
        int layout;
        FrameLayout layoutContainer = (FrameLayout) findViewById(R.id.lay_container);
        // Clearing the container first means each success event replaces the card rather than
        // stacking another one under it.
        layoutContainer.removeAllViews();
        // Suppliers with introducer authorization get the second card layout and a title of a
        // single space; all others get the first layout and keep the common title.
        if (getViewModel().getModel().getData().getData().getHasIntroducerAuth()) {
            layout = R.layout.activity_partner_qrcode_card02;
            titleView.setTitle(" ");
        } else {
            layout = R.layout.activity_partner_qrcode_card01;
        }
        final BindContext bindContext = new BindContext(this, this);
        bindContext.parentView = layoutContainer;
        // The bound view is added to the container explicitly on the next line, with the container
        // also set as parentView on the bind context.
        View containerView = bindService.bind(bindContext, layout, getViewModel(), false);
        layoutContainer.addView(containerView);

        // add listener for animation
        final View animView = containerView.findViewById(R.id.ll_supplier_qr_code);
        if (animView != null) {
            // The animation starts from a pre-draw listener, so it begins once the card has been
            // laid out and before it is first shown.
            animView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Remove after the first run so it doesn't fire forever
                    animView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Animation anim = AnimationUtils.loadAnimation(ParntnerSupplierQRCodeActivity.this, R.anim.in_from_top);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Clearing the finished animation leaves the view where the layout
                            // placed it.
                            animView.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    animView.startAnimation(anim);

                    // Returns true so frame is drawn
                    return true;
                }
            });
        }

        // Runs after the card is attached, so the rebind reaches the newly bound views.
        getViewModel().rebindData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // The data button does different things: with showDatasBtn it opens the data details, and
        // without it it closes this screen.
        if (event.getSource().getId() == R.id.btnDatas) {
            if (showDatasBtn) {
                this.getViewModel().launchDatasDetail(this);
            } else {
                finish();
            }
        } else if (event.getSource().getId() == R.id.btn_save_qr_code) {
            // Save and share both receive the QR area view, the same view that the slide-in
            // animation uses.
            getViewModel().save2Pic(this, this.findViewById(R.id.ll_supplier_qr_code));
        } else if (event.getSource().getId() == R.id.btn_share_qr_code) {
            getViewModel().share(this, this.findViewById(R.id.ll_supplier_qr_code));
        }
    }

    @Override
    protected String getCommonTitle() {
        return "供应商二维码";
    }

}
