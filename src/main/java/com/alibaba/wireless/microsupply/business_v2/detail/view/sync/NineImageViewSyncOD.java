/*
 * Binds a view model's "images" attribute onto a NineImageViewOD. On each sync it reads the image
 * list and unwraps the view model's underlying data object. It then passes both, plus the model's
 * event bus, to the view. Click events fired from the view can then carry that data object.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.view.sync;

import android.view.View;

import com.alibaba.wireless.microsupply.business_v2.detail.view.widget.NineImageViewOD;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.ViewSync;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("rawtypes")
public class NineImageViewSyncOD extends ViewSync {

    public NineImageViewSyncOD() {
    }

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        // The view must be a NineImageViewOD and the data model a ViewModel; the casts below throw
        // otherwise.
        bind("images", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel dataModel, Object changeData) {
                NineImageViewOD niImageView = (NineImageViewOD) view;
                IObserableField obserableField = dataModel.getValue(xpath);
                // A missing field becomes an empty list. A field whose value is not a List fails
                // the cast here.
                List<String> images = obserableField == null ? Collections.<String>emptyList() : (List<String>) obserableField.get();

                //把当前数据对象一并传给图片控件，随点击事件发出
                Object data = ((ViewModel) dataModel).getDataModel();
                // A POJO wrapper is unwrapped, so listeners receive the plain object rather than
                // the wrapper.
                data = data instanceof ViewModelPOJO ? ((ViewModelPOJO) data).getPojo() : data;

                niImageView.setImagesData(images, data, dataModel.getEventBus());
            }

        });
    }
}
