/*
 * Animation event tied to a view model. executeSync finds the animate sync registered for the
 * view's class and runs it with this event and that model.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AnimateEvent;

public class AnimateBinding extends AnimateEvent{

	private IViewModel iViewModel;

	public AnimateBinding(String attrName, View view, String type, long duration, IViewModel iViewModel) {
		super(attrName, view, type, duration);
		this.iViewModel = iViewModel;
	}

	public void executeSync(SyncRegister commonSyncRegister) {

		IAnimateSync animateSync = findAnimateSync(view.getClass(),commonSyncRegister);
		animateSync.executeSync(this, iViewModel);
	}

	private IAnimateSync findAnimateSync(Class viewClass,SyncRegister commonSyncRegister){
		// Walks from the view's class up the superclass chain and stops before View, so the most
		// specific registration wins. View's own entry is asked last.
		for (Class cursor = viewClass; cursor != null
				&& View.class != cursor; cursor = cursor
				.getSuperclass()) {
			IAnimateSync animateSync = commonSyncRegister.getAnimateSync(cursor);
			if (animateSync != null) {
				return animateSync;
			}
		}
		IAnimateSync animateSync = commonSyncRegister.getAnimateSync(View.class);
		return animateSync;
	}
}
