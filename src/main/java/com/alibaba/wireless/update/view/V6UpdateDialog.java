/*
 * Wraps a system-alert Dialog that offers an update, with title, version, package size, release
 * text, a download note, and confirm and close buttons. Callers fill the texts through the
 * setters, attach the click listeners and then call show. The buttons have no handlers of their
 * own, so closing the dialog after a tap is up to the caller's listener, which must call dismiss.
 */
package com.alibaba.wireless.update.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;

/**
 * 提升新版本弹出提示
 */
public class V6UpdateDialog {
	
	private Dialog dialog;
	private TextView titleTV, versionTV, packageSizeTV, contentTV, downloadTV;
	private Button sureBtn,closeBtn;
	private Context context;
	
	public V6UpdateDialog(Context context) {
		super();
		this.context = context;
		initViews();
		initDataAndListeners();
	}
	
	public void initViews(){
		
		dialog = new Dialog(context,R.style.dialog);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.update_dialog_layout);
		titleTV = (TextView) dialog.findViewById(R.id.update_dialog_title);
		// Draws the title in simulated bold through its Paint.
		titleTV.getPaint().setFakeBoldText(true);
		
		versionTV = (TextView) dialog.findViewById(R.id.update_dialog_version);
		packageSizeTV = (TextView) dialog.findViewById(R.id.update_dialog_package_size);
		contentTV = (TextView) dialog.findViewById(R.id.update_dialog_content);
		sureBtn = (Button) dialog.findViewById(R.id.update_dialog_sure_btn);
		closeBtn = (Button) dialog.findViewById(R.id.update_dialog_close_btn);
		downloadTV = (TextView) dialog.findViewById(R.id.update_dialog_download);
	}
	
	public void initDataAndListeners(){
		// Taps outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
	}
	
	public void setTitleName(String title){
		titleTV.setText(title);
	}
	
	public void setVersition(String version){
		versionTV.setText(version);
	}
	
	public void setPackageSize(String packageSize){
		packageSizeTV.setText(packageSize);
	}
	
	public void setContent(String content){
		contentTV.setText(content);
	}
	
	public void setCancelable(boolean cancel){
		// Passing false also blocks the back key from closing the dialog.
		dialog.setCancelable(cancel);
	}
	
	public void show(){
		dialog.show();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	public void setOnConfirmClickListener(View.OnClickListener onClickListener){
		sureBtn.setOnClickListener(onClickListener);
	}

	public void setOnCloseClickListener(View.OnClickListener onClickListener){
		closeBtn.setOnClickListener(onClickListener);
	}
	
	public void setSureBtnText(String text) {
		sureBtn.setText(text);
	}
	
	public void setDownloadTV(String text) {
		downloadTV.setText(text);
	}
	
}
