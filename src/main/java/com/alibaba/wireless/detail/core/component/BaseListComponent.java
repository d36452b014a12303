package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A component whose content changes the list around it: it keeps the list's adapter to ask for a
 * refresh.
 */
public abstract class BaseListComponent<T extends ComponentData> extends BaseComponet<T> {

	protected RecyclerView.Adapter mAdapter;

	public BaseListComponent(Context context) {
		super(context);
	}

	public void registeAdapter(RecyclerView.Adapter adapter) {
		mAdapter = adapter;
	}
}
