/*
 * Base view model for one video cell. build() copies the cover URL from the wrapped VideoItemData
 * and ties the check flag to the picker's shared checkedPosition, and itemLayout picks the row
 * layout. Subclasses override both hooks.
 */
package com.alibaba.wireless.microsupply.feed.videopicker.item;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.videopicker.VideoPickerVM;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class VideoItemVM extends AItemVM<VideoItemData> {

    @UIField(bindKey = "imgUrl") // 使用UIField绑定Xml
    public String coverUrl;

    public static final int VIDEO_ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int VIDEO_ITEM_VIEW_TYPE_TAKE = 1;

    /**
     * Recomputed whenever checkedPosition changes; for example, checkedPosition 3 makes only the
     * item whose position is 3 report true.
     */
    public OBField<Boolean> check = new OBField<>();

    public int position;

    public int itemViewType;

    /**
     * Leaves position at 0, so such an item reads as checked whenever checkedPosition is 0.
     */
    public VideoItemVM(VideoItemData data) {
        super(data);
    }

    public VideoItemVM(VideoItemData data, int position) {
        super(data);
        this.position = position;
    }

    @Override
    public void buildObservableFields() {
        coverUrl = getData().getCoverUrl();
    }

    public void build(final VideoPickerVM videoPickerVM) {
        buildObservableFields();
        // 选中状态跟随 checkedPosition 变化
        check.linkField(videoPickerVM.checkedPosition, new IGetValue() {
            @Override
            public Object get() {
                return videoPickerVM.checkedPosition.get() == position;
            }
        });
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.video_picker_local_item;
    }

}
