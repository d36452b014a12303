/*
 * Shows the ShopMkcFirstBack and ShopMkcDiscount lists passed in the launch intent as a popup
 * titled by the mkc_key_title extra. getDomainModel reads the extras once and wraps them in a
 * SupplyFirstAndCouponPojo for the domain model. If neither list is present it finishes straight
 * away. Clicks on the close button or the backdrop, as well as that early exit, all go through the
 * overridden finish, which animates the popup out before the activity ends.
 */
package com.alibaba.wireless.microsupply.supplier.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcDiscount;
import com.alibaba.wireless.microsupply.detail.pojo.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.microsupply.supplier.R;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplyFirstAndCouponDomainModel;
import com.alibaba.wireless.microsupply.supplier.detail.model.SupplyFirstAndCouponPojo;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class SupplyFirstAndCouponActivity extends BaseTitleActivity {
    /**
     * Keys for the launch intent extras; the two list extras are read back as serializable lists
     * of ShopMkcFirstBack and ShopMkcDiscount.
     */
    public static final String MKC_KEY_FIRST = "mkc_key_first";
    public static final String MKC_KEY_DISCOUNT = "mkc_key_coupon";
    public static final String MKC_KEY_TITLE = "mkc_key_title";
    public static final String MKC_SUPPLIER = "mkc_supplier";

    private SupplyFirstAndCouponDomainModel supplyFirstAndCouponDomainModel;

    private SupplyFirstAndCouponPojo supplyFirstAndCouponPojo;

    private List<ShopMkcFirstBack> mkcFirstBackList;

    private List<ShopMkcDiscount> mkcActivities;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_pop);
        initViews();
    }

    private void initViews() {
        Button closeBtn = (Button) findViewById(R.id.pop_close);
        closeBtn.setText("关闭");
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (supplyFirstAndCouponDomainModel == null) {
            mkcFirstBackList = (List<ShopMkcFirstBack>) getIntent().getSerializableExtra(MKC_KEY_FIRST);
            mkcActivities = (List<ShopMkcDiscount>) getIntent().getSerializableExtra(MKC_KEY_DISCOUNT);
            title = getIntent().getStringExtra(MKC_KEY_TITLE);
            // If only one list is present the popup still shows, and the missing one reaches the
            // pojo as null. When both are missing, a model is still created, so this method
            // returns a non-null model while the activity closes.
            if (mkcFirstBackList == null && mkcActivities == null) {
                supplyFirstAndCouponDomainModel = new SupplyFirstAndCouponDomainModel(null);
                this.finish();
            } else {
                supplyFirstAndCouponPojo = new SupplyFirstAndCouponPojo(mkcFirstBackList, mkcActivities, title);
                supplyFirstAndCouponDomainModel = new SupplyFirstAndCouponDomainModel(supplyFirstAndCouponPojo);
            }
        }
        return supplyFirstAndCouponDomainModel;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only clicks with no XPath are handled, and of those only the close button and the
        // backdrop dismiss the popup.
        if (TextUtils.isEmpty(event.getXPath())) {
            int id = event.getSource().getId();
            if (id == R.id.pop_close || id == R.id.lay_root) {
                this.finish();
            }
        }
    }


    /**
     * finish方法重写
     */
    @Override
    public void finish() {
        // The backdrop fades out while carriage_content slides down by its own height over 200 ms,
        // and the real finish runs when the animation ends or is cancelled; if either view is
        // missing, the activity closes at once.
        final View contentView = findViewById(R.id.carriage_content);
        View backGround = findViewById(R.id.lay_root);
        if (backGround != null && contentView != null) {
            // Turns off the window transition so that only this animation is seen.
            overridePendingTransition(0, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(backGround, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight()));

            animatorSet.setDuration(200);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    SupplyFirstAndCouponActivity.super.finish();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    SupplyFirstAndCouponActivity.super.finish();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        } else {
            super.finish();
        }
    }
}
