/*
 * Builds a dialog from a layout with a title, a message, a detail text, a custom view slot, two
 * buttons and a close icon, and shows it as a system alert window. The constructor first looks up
 * the views, then points all three clickables at this object's onClick. Setters return this, so
 * calls can be chained before show. onClick hands button taps to the DialogClickListener
 * registered through setPositiveButton or setNegativeButton and passes this wrapper, so the
 * listener can dismiss it; the close icon dismisses directly.
 */
package com.alibaba.wireless.update.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;
import com.alibaba.wireless.update.DialogClickListener;

public class V6DownloadDialog implements View.OnClickListener {

	private Context context;

	private TextView titleTV, contentTV, detailTV;

	private Button dialogBtn1, dialogBtn2;
	private ImageView closeIV;

	private DialogClickListener mPositiveButtonListener;
	private DialogClickListener mNegativeButtonListener;

	private Dialog dialog;
	private FrameLayout mCustomView;

	/**
	 * Reflects only calls to this wrapper's show and dismiss, not the underlying Dialog's own
	 * state.
	 */
	private boolean isShowing;

	public V6DownloadDialog(Context context) {
		this.context = context;
		// Order matters here: initDataAndListeners attaches listeners to the views that initViews
		// looks up.
		initViews();
		initDataAndListeners();
	}

	public void initViews() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.update_download_dialog);
		titleTV = (TextView) dialog.findViewById(R.id.v5_dialog_title);
		contentTV = (TextView) dialog.findViewById(R.id.v5_dialog_content);
		detailTV = (TextView) dialog.findViewById(R.id.v5_dialog_detail);
		mCustomView = (FrameLayout) dialog
				.findViewById(R.id.v5_dialog_custom_view);

		dialogBtn1 = (Button) dialog.findViewById(R.id.v5_dialog_button1);
		dialogBtn2 = (Button) dialog.findViewById(R.id.v5_dialog_button2);
		closeIV = (ImageView) dialog.findViewById(R.id.v5_dialog_close);
	}

	public V6DownloadDialog setTitle(String title) {

		if (dialog != null) {
			titleTV.setText(title);
		}
		return this;
	}

	public V6DownloadDialog setTitle(int titleId) {
		// An empty resource text leaves the current title in place.
		CharSequence mTitle = context.getResources().getText(titleId);
		if (!TextUtils.isEmpty(mTitle)) {
			titleTV.setText(mTitle);
		}
		return this;
	}

	public V6DownloadDialog setView(View view) {

		// Hides the message and detail texts and replaces any custom view added earlier, so
		// repeated calls keep a single child.
		if (mCustomView != null) {
			contentTV.setVisibility(View.GONE);
			detailTV.setVisibility(View.GONE);
			mCustomView.setVisibility(View.VISIBLE);
			mCustomView.removeAllViews();
			mCustomView.addView(view);
		}
		return this;
	}

	public V6DownloadDialog setOutsideTouchable(boolean touchable) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(touchable);
		}
		return this;
	}

	public void initDataAndListeners() {

		dialogBtn1.setOnClickListener(this);
		dialogBtn2.setOnClickListener(this);
		closeIV.setOnClickListener(this);
	}

	public V6DownloadDialog setPositiveButton(CharSequence btnName,
			DialogClickListener listener) {
		// Sets visibility, label and listener together; a later call replaces the listener.
		dialogBtn1.setVisibility(View.VISIBLE);
		dialogBtn1.setText(btnName);
		mPositiveButtonListener = listener;
		return this;
	}

	public V6DownloadDialog setPositiveButton(int btnId,
			DialogClickListener listener) {
		dialogBtn1.setVisibility(View.VISIBLE);
		CharSequence btnName = context.getResources().getText(btnId);
		dialogBtn1.setText(btnName);
		mPositiveButtonListener = listener;
		return this;
	}

	public V6DownloadDialog setNegativeButton(CharSequence btnName,
			DialogClickListener listener) {
		dialogBtn2.setVisibility(View.VISIBLE);
		dialogBtn2.setText(btnName);
		mNegativeButtonListener = listener;
		return this;
	}

	public V6DownloadDialog setNegativeButton(int btnId,
			DialogClickListener listener) {
		dialogBtn2.setVisibility(View.VISIBLE);
		CharSequence btnName = context.getResources().getText(btnId);
		dialogBtn2.setText(btnName);
		mNegativeButtonListener = listener;
		return this;
	}

	public void dismissCloseBtn() {
		if (dialog != null) {
			// INVISIBLE keeps the icon's space in the layout, unlike GONE.
			closeIV.setVisibility(View.INVISIBLE);
		}
	}

	public void dismissBtn2() {
		if (dialog != null) {
			dialogBtn2.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.v5_dialog_button1) {// positive

			// The which argument is BUTTON1 for the positive button and BUTTON2 for the negative
			// one; each tap goes to the listener last set for that button.
			mPositiveButtonListener.onClick(this, DialogInterface.BUTTON1);

		} else if (v.getId() == R.id.v5_dialog_button2) {// negative

			mNegativeButtonListener.onClick(this, DialogInterface.BUTTON2);

		} else if (v.getId() == R.id.v5_dialog_close) {
			// The close icon dismisses without calling either listener.
			dismiss();
		}

	}

	public V6DownloadDialog show() {

		if (dialog != null) {
			isShowing = true;
			dialog.show();
		}
		return this;
	}

	public void dismiss() {

		if (dialog != null) {
			isShowing = false;
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return isShowing;
	}

	public V6DownloadDialog showContentIcon() {
		if (contentTV != null) {
			// Places the v5_icon_wron drawable to the left of the message; the zeros mean no
			// drawable on the other sides.
			contentTV.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.v5_icon_wron, 0, 0, 0);
		}
		return this;
	}

	public V6DownloadDialog setMessage(int msgId) {
		CharSequence content = context.getResources().getText(msgId);
		// Empty text keeps the previous message, as setTitle does.
		if (!TextUtils.isEmpty(content)) {
			contentTV.setText(content);
		}
		return this;
	}

	public V6DownloadDialog setMessage(String content) {
		if (!TextUtils.isEmpty(content)) {
			contentTV.setText(content);
		}

		return this;
	}

}
