package com.alibaba.wireless.wangwang.ui2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;

/**
 * Wraps a Dialog built from resend_dialog_layout. The views are looked up once in the constructor,
 * so the setters work before show().
 */
public class WWDialog {
	private Context context;

	private Dialog dialog;
	private TextView sureBtn;
	private TextView cancleBtn;
	private ImageView closeBtn;

	public WWDialog(Context context) {
		this.context = context;
		initViews();
		initDataAndListeners();
	}

	public void setContent(String content) {
		TextView contentView = (TextView) dialog.findViewById(R.id.wave_resend_content);
		contentView.setText(content);
	}

	public void initViews() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.resend_dialog_layout);

		sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
		cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
		closeBtn = (ImageView)dialog.findViewById(R.id.wave_resend_close);
		
	}

	public void initDataAndListeners() {
		// Touching outside does not cancel the dialog. Closing is left to the close and cancel
		// buttons, or to the caller.
		dialog.setCanceledOnTouchOutside(false);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * The confirm button has no default handler, so this listener must call dismiss() itself if
	 * the dialog should close.
	 */
	public void setOnConfirmClickListener(View.OnClickListener l) {
		sureBtn.setOnClickListener(l);
	}
	
	public void setOnConfirmText(String name) {
		sureBtn.setText(name);
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for anything that is not a color it can
	 * parse, such as "#RRGGBB" or "#AARRGGBB".
	 */
	public void setOnConfirmTextColor(String color) {
		sureBtn.setTextColor(Color.parseColor(color));
	}
	
	/**
	 * The separator line is hidden together with the cancel button, so the confirm button stands
	 * alone.
	 */
	public void dismissCancelbtn(){
		cancleBtn.setVisibility(View.GONE);
		dialog.findViewById(R.id.wave_resend_line).setVisibility(View.GONE);
	}
}
