/*
 * Generic adapter backed by the List held in group, leaving getView to subclasses. Each mutator
 * edits that list in place and calls notifyDataSetChanged so the view refreshes. setList keeps the
 * caller's list itself, so clearDatas, remove, insert and echoList also change the caller's list.
 */
package com.alibaba.wireless.msg.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.widget.layout.LinearLayoutListView;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	/**
	 * Construct the new adapter.
	 * 
	 * @param context
	 */
	public BaseListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}
	
	public void setCustomerListItemClickListener(LinearLayoutListView.OnListItemClickListener listener) {
		mCustomerListItemClickListener = listener;
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public int getCount() {
		return this.group == null ? 0 : this.group.size();
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public T getItem(int position) {
		if (this.group == null) {
			return null;
		}
		// Positions at or past the end return null instead of throwing.
		if( this.group.size() <= position){
			return null;
		}
		return this.group.get(position);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public long getItemId(int position) {
		// Ids are just positions, which shift on insert or remove; this is why hasStableIds
		// returns false.
		return position;
	}


	public boolean isEmpty() {
		return this.group == null ? true : this.group.isEmpty() ;
	}
	
	public void setList(List<T> list) {
		this.group = list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return this.group;
	}
  
 	/**
	 * add list
	 * 
	 * @param list
	 */
	public void echoList(List<T> list) {
		if (list != null) {
			if (this.group != null)
				this.group.addAll(list);
			else {
				// When there is no list yet, the given list is adopted rather than copied.
				this.group = list;
			}

			notifyDataSetChanged();
		}
	}
 
	 /**
	  * destroy list data
	  */
	public void onDestroy() {
		clearDatas();
		mContext = null;
		// After this, subclasses that use mInflater or mContext get null.
		mInflater = null;
	}
	/**
	 * clear datas
	 */
	public void clearDatas() {
		List<T> mDatas = getList();
		if (mDatas != null && mDatas.size() > 0) {
			mDatas.clear();
			notifyDataSetChanged();
		}
	}
	/**
	 * remove data.
	 */
	public void remove(int pos) {
		List<T> mDatas = getList();
		if (mDatas != null && mDatas.size() > 0) {
			mDatas.remove(pos);
			notifyDataSetChanged();
		}
	}
	public void insert(int pos,T key) {
		List<T> mDatas = getList();
		// Inserts only into a non-empty list, so insert(0, x) on an empty or null list does
		// nothing.
		if (mDatas != null && mDatas.size() > 0) {
			mDatas.add(pos,key);
			notifyDataSetChanged();
		}
	}
 
	protected List<T> group = null;
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected LinearLayoutListView.OnListItemClickListener mCustomerListItemClickListener;
	/**
	 * Looked up through this field initializer when the adapter is constructed.
	 */
	protected ImageService imageService = ServiceManager.get(ImageService.class);


	/**
	 * {@inheritDoc}
	 */

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
