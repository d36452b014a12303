/*
 * View model for a local-video cell in the picker; it binds the fixed second layout, and its empty
 * buildObservableFields leaves coverUrl unset instead of reading it from the data.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker.item;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.mvvm.util.UIField;

public class LocalVideoVM extends VideoItemVM {

    public LocalVideoVM(VideoItemData data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {

    }

    @UIField(bindKey = "itemLayout")
    @Override
    public int itemLayout() {
        return R.layout.video_picker_item_fixed_second;
    }
}
