/*
 * View model for one picker grid cell, holding the cover URL bound as imgUrl and a check flag tied
 * to the picker's single selection. Callers create it, usually with its list position, and then
 * call build with the shared VideoPickerVM. After that, the check field tracks whether the
 * picker's checkedPosition equals this item's position.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker.item;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.videopicker.VideoPickerVM;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class VideoItemVM extends AItemVM<VideoItemData> {
    public static final int VIDEO_ITEM_VIEW_TYPE_NORMAL = 0;
    public static final int VIDEO_ITEM_VIEW_TYPE_TAKE = 1;
    public static final int VIDEO_ITEM_VIEW_TYPE_LOCAL = 2;
    @UIField(bindKey = "imgUrl")
    public String coverUrl;
    public OBField<Boolean> check = new OBField<>();
    public int itemViewType;
    /**
     * This is the index compared with checkedPosition. It stays 0 when the one-argument
     * constructor is used, so such an item reads as checked whenever position 0 is selected.
     */
    public int position;

    public VideoItemVM(VideoItemData data) {
        super(data);
    }

    public VideoItemVM(VideoItemData data, int i) {
        this(data);
        this.position = i;
    }

    @Override
    public void buildObservableFields() {
        coverUrl = getData().getCoverUrl();
    }

    public void build(final VideoPickerVM videoPickerVM) {
        buildObservableFields();
        // 链接单选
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
