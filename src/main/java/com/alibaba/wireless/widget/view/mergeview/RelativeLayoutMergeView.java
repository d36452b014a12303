/*
 * Abstract RelativeLayout base that, in every constructor, inflates the layout named by
 * onCreateView() into itself, then calls onFinishChildInflate(), which is empty unless overridden.
 */
package com.alibaba.wireless.widget.view.mergeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class RelativeLayoutMergeView extends RelativeLayout{
	protected Context mContext;
	public RelativeLayoutMergeView(Context context) {
		super(context);
		initialize(context);
	}
	public RelativeLayoutMergeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	public RelativeLayoutMergeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	
	/**
	 * Order matters: both hooks run before the subclass constructor continues, so subclass fields
	 * set there still hold null or zero inside onCreateView() and onFinishChildInflate().
	 */
	private void initialize(Context context){
		this.mContext = context;
		LayoutInflater inflater=LayoutInflater.from(mContext);
		int mLayoutResource = onCreateView();
		inflater.inflate(mLayoutResource, this);
		onFinishChildInflate();
	}
	protected abstract int onCreateView();
	protected void onFinishChildInflate(){}
}
