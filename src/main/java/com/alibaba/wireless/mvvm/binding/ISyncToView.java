/*
 * Strategy that applies a value from a view-model path to a view.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

public interface ISyncToView {
	void syncToView(View view, String path, IViewModel viewModel, Object value);
}
