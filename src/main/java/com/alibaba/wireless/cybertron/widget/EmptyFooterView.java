/*
 * A refresh footer that is hidden from construction and answers every pull and refresh callback
 * with a no-op, so attaching it shows nothing.
 */
package com.alibaba.wireless.cybertron.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class EmptyFooterView extends RefreshBaseView{

	public EmptyFooterView(Context context) {
		super(context);
		init(context);
	}

	public EmptyFooterView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		init(context);
	}

	public EmptyFooterView(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	private void init(Context context) {
		// Each constructor calls this, so the view is GONE whichever way it is built, and no
		// callback below makes it visible again.
		setVisibility(GONE);
	}
	
	@Override
	public void pullToRefresh() {

	}

	@Override
	public void pulling(int desY) {

	}

	@Override
	public void refreshing() {

	}

	@Override
	public void releaseToRefresh() {

	}

	@Override
	public void reset() {

	}

	@Override
	public void setPullLabel(String pullLabel) {

	}

	@Override
	public void setRefreshingLabel(String refreshingLabel) {

	}

	@Override
	public void setReleaseLabel(String releaseLabel) {

	}

	@Override
	public void setSubHeaderText(CharSequence s) {

	}

}
