/*
 * Abstract LinearLayout base whose constructors all inflate the subclass's layout resource into
 * this view and then invoke the onFinishChildInflate() hook.
 */
package com.alibaba.wireless.widget.view.mergeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class LinearLayoutMergeView extends LinearLayout{
	protected Context mContext;
	public LinearLayoutMergeView(Context context) {
		super(context);
		initialize(context);
	}

	public LinearLayoutMergeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	public LinearLayoutMergeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	
	private void initialize(Context context){
		this.mContext = context;
		LayoutInflater inflater=LayoutInflater.from(mContext);
		int mLayoutResource = onCreateView();
		// Inflating with this view as root attaches the result here, so a layout rooted in a merge
		// tag adds its children straight into this LinearLayout with no extra wrapper.
		inflater.inflate(mLayoutResource, this);
		onFinishChildInflate();
	}
	protected abstract int onCreateView();
	protected void onFinishChildInflate(){}
}
