/*
 * Binds the "images" list from the view model into a NineImageView whenever it changes, along with
 * the data object and the event bus used for click events. Apart from the target view type, the
 * steps match NineImageHorizontalViewSync.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.view.View;

import com.alibaba.wireless.microsupply.view.widget.NineImageView;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.ViewSync;

import java.util.Collections;
import java.util.List;

public class NineImageViewSync extends ViewSync {
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("images", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel viewModel, Object o) {
                NineImageView imageView = (NineImageView) view;
                IObserableField observableField = viewModel.getValue(xPath);
                // A missing observable field is treated as an empty list so the grid is cleared
                // instead of keeping old images.
                List data = observableField == null ? Collections.emptyList() : (List) observableField.get();
                Object vm = ((ViewModel) viewModel).getDataModel();
                //因为nineimage的回调可能放在任意位置,所有需要将viewmodel传递进去自己可以处理通知vm，vmObject可能是viewmodel也可能是pojo
                if (vm instanceof ViewModelPOJO) {
                    vm = ((ViewModelPOJO) vm).getPojo();
                }
                imageView.setImagesData(data, vm, viewModel.getEventBus());

            }
        });
    }

}
