/*
 * Shows a dismissable popup that offers to start a chat with a supplier. launch passes a site id,
 * client id and description as string extras. onCreate fills the description, wires the close
 * areas and the launch button, and the button starts the chat through WXHelper. Each exit wired
 * here goes through the overridden finish, which plays a fade-and-slide-out animation before the
 * activity really closes.
 */
package com.alibaba.wireless.microsupply.business.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.common.ww.WXHelper;
import com.alibaba.wireless.ut.UTLog;

public class SupplierProxyRequestWWActivity extends Activity {

	public static void launch(Activity activity, String siteId, String clientId, String descStr) {
		String _siteId = siteId;
		// A null or empty site id is sent as an empty string, while an empty client id stops the
		// launch entirely.
		if (TextUtils.isEmpty(siteId)) {
			_siteId = "";
		}

		if (TextUtils.isEmpty(clientId)) {
			return;
		}

		Intent intent = new Intent(activity, SupplierProxyRequestWWActivity.class);
		// Concatenating with "" makes each stored extra a non-null String.
		intent.putExtra("desc", "" + descStr);
		intent.putExtra("siteId", "" + _siteId);
		intent.putExtra("clientId", "" + clientId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_pop_supplier_proxy);

		TextView mPopTile = (TextView)findViewById(R.id.txt_popwin_title);
		if (mPopTile != null) {
			mPopTile.setText("申请更高代理 获取相应权益");
		}

		TextView tv = (TextView)findViewById(R.id.txt_desc);
		tv.setText("" + getIntent().getStringExtra("desc"));

		// Tapping the close button or the root backdrop runs the same animated finish.
		View.OnClickListener finishListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SupplierProxyRequestWWActivity.this.finish();
			}
		};
		// close
		findViewById(R.id.pop_close).setOnClickListener(finishListener);
		// close
		findViewById(R.id.lay_root).setOnClickListener(finishListener);

		findViewById(R.id.btn_launch_ww).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String siteId = getIntent().getStringExtra("siteId");
				String clientId = getIntent().getStringExtra("clientId");
				// The client id is checked again on click; when it is empty, the tap does nothing
				// and the popup stays open.
				if (!TextUtils.isEmpty(clientId)) {
					UTLog.pageButtonClick("shopmember_wangwang");
					// The description extra is also passed to the chat call, along with the fixed
					// "cyb_ShopMember" argument.
					WXHelper.startWWTalkingPageMsg(siteId, clientId, "" + getIntent().getStringExtra("desc"),
					                               "cyb_ShopMember");
					SupplierProxyRequestWWActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void finish() {
		final View view_content = this.findViewById(R.id.view_content);
		View lay_root = this.findViewById(R.id.lay_root);

		if (lay_root != null && view_content != null) {
			// Passing 0, 0 turns off the window transition, so only the view animation is seen.
			overridePendingTransition(0, 0);
			AnimatorSet animatorSet = new AnimatorSet();

			ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(lay_root, "alpha", 1f, 0f);
			// The content slides down by its own height while the backdrop fades from 1 to 0, both
			// over 200 ms; for example, a 600 px content view ends 600 px lower.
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
					// The real finish runs only when the animation ends or is cancelled, so the
					// activity stays alive for those 200 ms.
					SupplierProxyRequestWWActivity.super.finish();
				}

				@Override
				public void onAnimationCancel(Animator animator) {
					SupplierProxyRequestWWActivity.super.finish();
				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			animatorSet.start();
		} else {
			// If either view is missing, the activity closes at once without the animation.
			super.finish();
		}
	}
}
