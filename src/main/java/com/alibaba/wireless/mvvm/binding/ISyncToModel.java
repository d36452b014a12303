/*
 * Strategy that SyncManager calls on each data load to link a view to a view-model path.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;

public interface ISyncToModel {

    void bind(View view, String path, IViewModel viewModel);
}
