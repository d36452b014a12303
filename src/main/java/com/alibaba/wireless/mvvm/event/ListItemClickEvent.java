/*
 * Describes a click or long click on a list item, holding the view, an xPath and the IListAdapter
 * that gives the item data, the whole data and the item position.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

import com.alibaba.wireless.mvvm.model.IListAdapter;

public class ListItemClickEvent {

	private View view;
	private IListAdapter listAdapter;
	private String xPath;
	/**
	 * Set from the constructor argument; true marks a long click, false a plain click.
	 */
	private boolean isLongClick;
	
	public ListItemClickEvent(View view, IListAdapter adapter, String xPath, boolean isLongClick) {
		this.view = view;
		listAdapter = adapter;
		this.isLongClick = isLongClick;
		this.xPath = xPath;
	}

	public View getView() {
		return view;
	}
	
	public IListAdapter getListAdapter() {
		return listAdapter;
	}
	
	public boolean isLongClick() {
		return isLongClick;
	}
	
	public String getXPath() {
		return xPath;
	}
	
}
