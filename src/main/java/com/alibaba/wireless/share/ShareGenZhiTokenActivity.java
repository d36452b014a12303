/*
 * Shows a dialog-styled activity that opens the WeChat app or closes and clears the clipboard,
 * based on a ShareTokenModel passed in the launching intent. onCreate runs three steps in a fixed
 * order. The views are looked up first and the model is read next, because initDataAndListeners
 * uses both. Each non-empty text in the model replaces the layout's default label, title or
 * content. Both buttons record a click event and then finish the activity.
 */
package com.alibaba.wireless.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.model.ShareTokenModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

public class ShareGenZhiTokenActivity extends AlibabaBaseLibActivity {

	protected Context context;

	protected TextView sureBtn;

	protected TextView title;

	protected TextView content;

	protected TextView cancleBtn;

	private ShareTokenModel shareTokenModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fade in and out with a semi-transparent window, so the screen behind shows through the
		// dialog.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		setContentView(R.layout.share_gen_zhi_dialog_layout);
		getWindow().setBackgroundDrawableResource(R.color.color_half_apparent);
		initViews();
		getData();
		initDataAndListeners();
	}

	public void initViews() {
		sureBtn = ((TextView) findViewById(R.id.wave_resend_sure));
		title = ((TextView) findViewById(R.id.share_title));
		content = ((TextView) findViewById(R.id.share_content));
		cancleBtn = ((TextView) findViewById(R.id.wave_resend_cancel));
	}

	/**
	 * Empty or null input leaves the current content unchanged; other text is converted to
	 * half-width first.
	 */
	public void setContent(String str) {
		if (!TextUtils.isEmpty(str)) {
			content.setText(ToDBC(str));
		}
	}

	public void initDataAndListeners() {

		// With no model, the layout's default texts stay but the buttons are still wired.
		if (null != shareTokenModel) {

			if (!TextUtils.isEmpty(shareTokenModel.getCancelText())) {
				cancleBtn.setText(shareTokenModel.getCancelText());
			}

			if (!TextUtils.isEmpty(shareTokenModel.getConfirmText())) {
				sureBtn.setText(shareTokenModel.getConfirmText());
			}

			if (!TextUtils.isEmpty(shareTokenModel.getTitle())) {
				title.setText(shareTokenModel.getTitle());
			}

			if (!TextUtils.isEmpty(shareTokenModel.getContent())) {
				content.setText(shareTokenModel.getContent());
			}
		}

		cancleBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_WECHAT_CANCLE);
				// Cancel empties the system clipboard before closing.
				ClipboardUtil.clearClipboard(AppUtil.getApplication());
				finish();
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_WECHAT_PASTE);
				// Confirm opens WeChat through ShareHelper using the application context, then
				// closes this dialog.
				ShareHelper.openWeixin(AppUtil.getApplication());
				finish();
			}
		});
	}

	/**
	 * 全角转换半角
	 */
	public static String ToDBC(String input) {
		// Maps the ideographic space 12288 (U+3000) to a plain space (32). It maps full-width
		// ASCII forms 65281..65374 (U+FF01..U+FF5E) down by 65248. For example, full-width '!'
		// (65281) becomes 33, and full-width 'A' (65313) becomes 65.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public void getData() {
		// The launching intent must carry extras, because getExtras() returns null without them
		// and this line would throw. The "shareTokenModel" extra must be a ShareTokenModel or
		// absent.
		shareTokenModel = (ShareTokenModel) getIntent().getExtras().get("shareTokenModel");
	}
}
