/*
 * Finds the adapter position of a component in a RecyclerView whose adapter is a RocBaseAdapter,
 * either directly or wrapped in a TRecyclerView header adapter, and scrolls a linear or staggered
 * layout to that position. Both lookups unwrap the adapter the same way and add the header count
 * to the data index, because the data list does not include header rows. A lookup returns -1 when
 * no adapter or no matching component exists, and the scroll method treats -1 as nothing to do.
 */
package com.alibaba.wireless.cybertron.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class StickHelper {
	/**
	 * Returns the adapter position of the first CTTabBaseComponent, e.g. with 2 headers and the
	 * tab at data index 3 the result is 5.
	 */
	public static int getStickPosition(RecyclerView recyclerView){
		int starPosition = 0;
		RocBaseAdapter adapter = null;
		// The adapter, or the one it wraps, must be a RocBaseAdapter, since both casts are
		// unchecked.
		if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
			starPosition = ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getHeadersCount();
			adapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
		} else {
			adapter = (RocBaseAdapter) recyclerView.getAdapter();
		}

		if (adapter == null) {
			return -1;
		}

		List<RocUIComponent> components = adapter.getData();
		for (int i = 0; i < components.size(); i++) {
			if (components.get(i) instanceof CTTabBaseComponent) {
				return i + starPosition;
			}
		}

		return -1;
	}
	
	/**
	 * Same as the one-argument lookup, but it matches the first component whose getComponentType()
	 * equals componentTag; a null view or an empty tag gives -1 without touching the adapter.
	 */
	public static int getStickPosition(RecyclerView recyclerView, String componentTag){
		if (recyclerView == null || TextUtils.isEmpty(componentTag)) {
			return -1;
		}
		
		int starPosition = 0;
		RocBaseAdapter adapter = null;
		if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
			starPosition = ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getHeadersCount();
			adapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
		} else {
			adapter = (RocBaseAdapter) recyclerView.getAdapter();
		}

		if (adapter == null) {
			return -1;
		}
		
		List<RocUIComponent> components = adapter.getData();
		for (int i = 0; i < components.size(); i++) {
			if (components.get(i).getComponentType().equals(componentTag)) {
				return i + starPosition;
			}
		}
		
		return -1;
	}
	
	public static void scrollToTargetComponent(RecyclerView recyclerView, String componentTag){
		if (recyclerView == null) {
			return;
		}
		
		// GridLayoutManager extends LinearLayoutManager, so grids take this branch; any other
		// layout manager is left unscrolled.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			
			int stickPosition = getStickPosition(recyclerView, componentTag);
			// This check skips only the -1 "not found" result.
			if (stickPosition >= 0) {
				// Offset 0 puts the item's start edge at the top of the list.
				layoutManager.scrollToPositionWithOffset(stickPosition, 0);
			}
		} else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
			int stickPosition = getStickPosition(recyclerView, componentTag);
			if (stickPosition >= 0) {
				((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(stickPosition, 0);
			}
		} 
	}
}
