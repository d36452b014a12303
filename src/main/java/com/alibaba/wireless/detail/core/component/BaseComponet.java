package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.detail.core.manager.ItemViewHelper;

/**
 * One block of the detail page: its view (made once, from getLayoutID unless createView is
 * overridden) ; onShow refreshes the view. The view type is the class.
 */
public abstract class BaseComponet<T extends ComponentData> {

	protected Context mContext;
	protected View mView;

	public BaseComponet(Context context) {
		mContext = context;
	}

	public View getView() {
		if (mView == null) {
			mView = createView();
		}
		return mView;
	}

	protected View createView() {
		int layoutId = getLayoutID();
		return layoutId != 0 ? LayoutInflater.from(mContext).inflate(layoutId, null) : new View(mContext);
	}

	protected int getLayoutID() {
		return 0;
	}

	public int getType() {
		return getClass().getName().hashCode();
	}

	public void setParentHelper(ItemViewHelper helper) {
	}

	public void onShow() {
		refreshUI();
	}

	public void refreshUI() {
	}

	public void onDestroy() {
		mView = null;
	}
}
