/*
 * Item view model for the capture entry. It binds its own fixed layout and leaves
 * buildObservableFields empty, so build() only wires the checked state and leaves coverUrl unset.
 */
package com.alibaba.wireless.microsupply.feed.videopicker.item;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.mvvm.util.UIField;

public class TakeVideoVM extends VideoItemVM {
    public TakeVideoVM(VideoItemData data) {
        super(data);
    }

    @Override
    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.video_picker_item_fixed_first;
    }

    @Override
    public void buildObservableFields() {
    }
}
