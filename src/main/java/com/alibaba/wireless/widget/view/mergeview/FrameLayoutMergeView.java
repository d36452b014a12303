/*
 * Abstract FrameLayout base: each constructor inflates the layout ID returned by onCreateView()
 * into this view, then calls onFinishChildInflate() for subclass setup.
 */
package com.alibaba.wireless.widget.view.mergeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class FrameLayoutMergeView extends FrameLayout{
	protected Context mContext;
	public FrameLayoutMergeView(Context context) {
		super(context);
		initialize(context);
	}
	public FrameLayoutMergeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	public FrameLayoutMergeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	
	/**
	 * Runs inside this class's constructor, before any subclass field initializers or constructor
	 * body run, so neither hook may rely on subclass fields.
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
