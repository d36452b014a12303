/*
 * Wraps a plain Dialog that shows a loading layout with the update-checking string as its text;
 * show and dismiss pass straight to that Dialog.
 */
package com.alibaba.wireless.update.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.divinelib.R;

/**
 * 检查升级提示
 */
public class V6CheckDialog {

	private Context context;
	private Dialog dialog;
	
	public V6CheckDialog (Context context) {
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		
		dialog = new Dialog(context, R.style.dialog);
		// The system alert window type lets the dialog appear without an activity window, and
		// Android requires the overlay permission for it.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.v5_common_dialog_loading_layout);

		TextView view = (TextView)dialog.findViewById(R.id.v5_loading_text);
		view.setText(R.string.update_checking);
		
	}
	
	public void show() {
		dialog.show();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
}
