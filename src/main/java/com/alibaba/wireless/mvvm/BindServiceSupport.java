/*
 * Implements the bind service in two steps for each bind overload. It first runs
 * MvvmBridge.ensureInit so the MVVM singleton is configured, then hands the call unchanged to the
 * BindSupport singleton. The Service lifecycle callbacks are all empty, so no setup happens in
 * init. Configuration is deferred until the first bind call.
 */
package com.alibaba.wireless.mvvm;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;

public class BindServiceSupport implements BindService {

	@Override
	public View bind(Activity activity, int layout, IViewModel viewModel) {
		// Runs before delegating so MVVM already holds the application and image service when
		// binding starts; after the first call this is a cheap no-op.
		MvvmBridge.ensureInit();
		return BindSupport.instance().bind(activity, layout, viewModel);
	}

	@Override
	public View bind(Fragment fragment, int layout, IViewModel viewModel) {
		MvvmBridge.ensureInit();
		return BindSupport.instance().bind(fragment, layout, viewModel);
	}

	@Override
	public View bind(BindContext context, int layout, IViewModel viewModel) {
		MvvmBridge.ensureInit();
		return BindSupport.instance().bind(context, layout, viewModel);
	}

	@Override
	public View bind(BindContext context, int layout, IViewModel viewModel, boolean isToView) {
		MvvmBridge.ensureInit();
		return BindSupport.instance().bind(context, layout, viewModel, isToView);
	}

	@Override
	public void init(Context context, ServiceConfig config) {

	}

	@Override
	public void lazyInit() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void destory() {

	}
}
