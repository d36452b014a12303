/*
 * RecyclerView adapter whose rows are a list of components, each supplying its own view. A row's
 * view type is its component's getType value, and onCreateViewHolder maps that type back to a
 * component, gives it the item view helper and wraps its view. setData hands the adapter to every
 * list-type component so those components can refresh it.
 */
package com.alibaba.wireless.detail.core.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail.core.manager.ItemViewHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseOfferAdapter extends RecyclerView.Adapter<BaseOfferAdapter.BaseViewHolder> {

	private List<BaseComponet> mComponents;
	private ItemViewHelper mItemViewHelper;

	public BaseOfferAdapter(List<BaseComponet> components) {
		setData(components);
	}

	public void setItemViewHelper(ItemViewHelper helper) {
		mItemViewHelper = helper;
	}

	public void setData(List<BaseComponet> components) {
		// Registration only happens when a different list object is passed; passing the same list
		// again just refreshes, so components are not registered twice.
		if (mComponents != components) {
			mComponents = components;
			List<BaseListComponent> listComponents = new ArrayList<>();
			if (components != null) {
				for (BaseComponet componet : components) {
					if (componet instanceof BaseListComponent) {
						listComponents.add((BaseListComponent) componet);
					}
				}
			}
			for (BaseListComponent listComponet : listComponents) {
				listComponet.registeAdapter(this);
			}
		}
		notifyDataSetChanged();
	}

	private BaseComponet getComponentByType(int viewType) {
		if (mComponents == null || mComponents.size() == 0) {
			return null;
		}
		for (BaseComponet componet : mComponents) {
			if (viewType == componet.getType()) {
				return componet;
			}
		}
		return null;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The first component with a matching type wins: if two components both have type 3, both
		// rows get type 3 and this lookup returns the first one each time.
		BaseComponet componet = getComponentByType(viewType);
		componet.setParentHelper(mItemViewHelper);
		return new BaseViewHolder(componet, componet.getView());
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// Position is not used; the holder keeps the component it was created with, and binding
		// only tells that component it is being shown.
		holder.getComponent().onShow();
	}

	@Override
	public int getItemCount() {
		return mComponents == null ? 0 : mComponents.size();
	}

	public BaseComponet getItem(int position) {
		if (position < 0 || position >= getItemCount()) {
			return null;
		}
		return mComponents.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		BaseComponet componet = getItem(position);
		// Positions outside the list report -1.
		return componet == null ? -1 : componet.getType();
	}

	protected List<BaseComponet> getComponents() {
		return mComponents;
	}

	static class BaseViewHolder extends RecyclerView.ViewHolder {
		private BaseComponet mComponent;

		public BaseViewHolder(BaseComponet component, View itemView) {
			super(itemView);
			mComponent = component;
		}

		public BaseComponet getComponent() {
			return mComponent;
		}
	}
}
