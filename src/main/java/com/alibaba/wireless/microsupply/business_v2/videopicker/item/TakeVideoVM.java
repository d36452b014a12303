/*
 * View model for the take-video cell in the picker; it binds the fixed first layout, and its empty
 * buildObservableFields leaves coverUrl unset instead of reading it from the data.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker.item;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.mvvm.util.UIField;

public class TakeVideoVM extends VideoItemVM {

    public TakeVideoVM(VideoItemData data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
    }

    @UIField(bindKey = "itemLayout")
    @Override
    public int itemLayout() {
        return R.layout.video_picker_item_fixed_first;
    }
}
