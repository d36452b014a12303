/*
 * Item view model for a video from device storage. It binds its own item layout and leaves
 * buildObservableFields empty, so build() never fills coverUrl for these items.
 */
package com.alibaba.wireless.microsupply.feed.videopicker.item;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.mvvm.util.UIField;

public class LocalVideoVM extends VideoItemVM {
    public LocalVideoVM(VideoItemData data) {
        super(data);
    }

    @Override
    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.video_picker_item_fixed_second;
    }

    @Override
    public void buildObservableFields() {
    }
}
