/*
 * Observer that passes each new value of a watched field to an ISyncToView, together with its
 * view, path and view model.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.observable.Observable;
import com.alibaba.wireless.mvvm.observable.Observer;
import com.alibaba.wireless.mvvm.util.HandlerUtil;

public class AttributeObserver implements Observer{
	protected View view;
	private String path;
	private IViewModel iViewModel;
	private ISyncToView iSyncToView;

	public AttributeObserver(View view, String path, IViewModel iViewModel, ISyncToView iSyncToView) {
		this.view = view;
		this.path = path;
		this.iViewModel = iViewModel;
		this.iSyncToView = iSyncToView;
	}

	@Override
	public void update(Observable o, final Object data) {

		if(iSyncToView != null){
			// Posts through HandlerUtil, so the view update runs later on that handler rather than
			// inside the notifying call. The data is final so the runnable can capture it.
			HandlerUtil.getInstance().post(new Runnable() {
				@Override
				public void run() {
					iSyncToView.syncToView(view,path,iViewModel,data);
				}
			});
		}
	}
}
