/*
 * Shows a popup built only from data passed in the intent, with no request of its own.
 * getDomainModel reads a ShopMkcFirstBack list, a ShopMkcDiscount list and a title from the extras
 * and wraps them in a SupplyFirstAndCouponPojo and domain model. Click events from the close
 * button or the root backdrop call finish, which animates the popup out before the activity
 * closes.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.microsupply.BaseTitleActivity;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcDiscount;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.ShopMkcFirstBack;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplyFirstAndCouponDomainModel;
import com.alibaba.wireless.microsupply.business.detail.model.supplier.SupplyFirstAndCouponPojo;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class SupplyFirstAndCouponActivity extends BaseTitleActivity {

	/**
	 * MKC_KEY_FIRST, MKC_KEY_DISCOUNT and MKC_KEY_TITLE are the extra keys read in getDomainModel;
	 * the discount list travels under the string "mkc_key_coupon".
	 */
	public static final String MKC_KEY_FIRST = "mkc_key_first";
	public static final String MKC_KEY_TITLE = "mkc_key_title";
	public static final String MKC_KEY_DISCOUNT = "mkc_key_coupon";
	public static final String MKC_SUPPLIER = "mkc_supplier";

	private SupplyFirstAndCouponDomainModel supplyFirstAndCouponDomainModel;

	private SupplyFirstAndCouponPojo supplyFirstAndCouponPojo;

	private String title;

	private List<ShopMkcFirstBack> mkcFirstBackList;
	private List<ShopMkcDiscount> mkcActivities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_pop);

		initViews();

	}

	/**
	 * Relabels the close button; the layout's pop_close view must be a Button or this cast throws.
	 */
	private void initViews() {
		((Button)findViewById(R.id.pop_close)).setText("关闭");
	}

	@Override
	protected IDomainModel getDomainModel() {

		if (null == supplyFirstAndCouponDomainModel) {
			// The extras are cast unchecked to lists, so the caller must supply serializable lists
			// of the matching element types.
			mkcFirstBackList = (List<ShopMkcFirstBack>)getIntent().getSerializableExtra(MKC_KEY_FIRST);
			mkcActivities = (List<ShopMkcDiscount>)getIntent().getSerializableExtra(MKC_KEY_DISCOUNT);
			title = getIntent().getStringExtra(MKC_KEY_TITLE);
			// A model is built if at least one list is present, and a missing list is passed as
			// null. With both lists absent, this returns null and the check repeats on every call.
			if (null != mkcFirstBackList || null != mkcActivities) {
				supplyFirstAndCouponPojo = new SupplyFirstAndCouponPojo(mkcFirstBackList, mkcActivities, title);
				supplyFirstAndCouponDomainModel = new SupplyFirstAndCouponDomainModel(supplyFirstAndCouponPojo);
			}
		}
		return supplyFirstAndCouponDomainModel;
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(final ClickEvent clickEvent) {

		// Only clicks without an XPath count, and among them only the close button and the root
		// backdrop dismiss the popup; other ids are ignored.
		if (TextUtils.isEmpty(clickEvent.getXPath())) {
			int id = clickEvent.getSource().getId();
			switch (id) {
				case R.id.pop_close:
				case R.id.lay_root:
					finish();
					break;
				default:
					break;
			}
		}
	}


	@Override
	public void finish() {
		// The backdrop fades from 1 to 0 while carriage_content drops by its own height, both over
		// 200 ms, with the window transition turned off.
		final View view_content = this.findViewById(R.id.carriage_content);
		View lay_root = this.findViewById(R.id.lay_root);

		if (lay_root != null && view_content != null) {
			overridePendingTransition(0, 0);
			AnimatorSet animatorSet = new AnimatorSet();

			ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(lay_root, "alpha", 1f, 0f);
			ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view_content, "translationY", 0f,
			                                                        view_content.getHeight());
			animatorSet.playTogether(objectAnimator1, objectAnimator2);
			animatorSet.setDuration(200);
			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// The real finish waits for the animation to end or be cancelled, so the
					// slide-out plays before the activity closes.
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
			// If either view is missing, the popup closes immediately with no animation.
			super.finish();
		}

	}
}
