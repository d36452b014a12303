/*
 * Contract for binding a layout resource to a view model and returning the resulting View. The
 * overloads differ by host: an activity, a support fragment or a BindContext, with the last one
 * adding an isToView flag.
 */
package com.alibaba.wireless.mvvm;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.mvvm.support.BindContext;

public interface BindService extends Service {

	View bind(Activity activity, int layout, IViewModel viewModel);

	View bind(Fragment fragment, int layout, IViewModel viewModel);

	View bind(BindContext context, int layout, IViewModel viewModel);

	View bind(BindContext context, int layout, IViewModel viewModel, boolean isToView);
}
