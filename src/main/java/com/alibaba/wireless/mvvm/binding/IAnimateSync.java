/*
 * Strategy that plays an animation event against a view model and returns a boolean result.
 */
package com.alibaba.wireless.mvvm.binding;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AnimateEvent;

public interface IAnimateSync {
	public boolean executeSync(AnimateEvent event,IViewModel viewModel);
}
