/*
 * Panel with two image buttons, one to fill in buyer information and one to close; its layout is
 * set in the constructor, and the host attaches both click handlers afterwards through the
 * setters.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.wangwang.R;

public class WriteBuyerInfoView extends WWBaseView {
	private Context mContext;
	private ImageView write_user_get;
	private ImageView write_user_close;
	public WriteBuyerInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is set before initViews so that the two id lookups can find their views.
		setContentView(R.layout.buyerinfo_write_layout);
		this.mContext = context;
		initViews();
	}
	
	private void initViews(){
		write_user_get = (ImageView) findViewById(R.id.write_user_get);
		write_user_close = (ImageView) findViewById(R.id.write_user_close);
	}

	public void setWriteUserOnclick(View.OnClickListener onclickListener) {
		// A null listener is ignored, so passing null leaves any earlier listener in place instead
		// of clearing it.
		if (onclickListener != null) {
			write_user_get.setOnClickListener(onclickListener);
		}
	}
	public void setCloseUserOnclick(View.OnClickListener onclickListener) {
		if (onclickListener != null) {
			write_user_close.setOnClickListener(onclickListener);
		}
	}
}
