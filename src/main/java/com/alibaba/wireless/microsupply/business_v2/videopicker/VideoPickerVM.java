/*
 * Holds the video picker's item view models and one checked position. The model starts on page 1
 * with 20 items and a 14-day limit, and each bind rebuilds the item list from the model's whole
 * merged video list. The enable field is linked to checkedPosition and is true whenever a position
 * other than -1 is checked. loadMore and refresh only set the model's page before they reload.
 */
package com.alibaba.wireless.microsupply.business_v2.videopicker;

import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.business_v2.videopicker.item.LocalVideoVM;
import com.alibaba.wireless.microsupply.business_v2.videopicker.item.TakeVideoVM;
import com.alibaba.wireless.microsupply.business_v2.videopicker.item.VideoItemVM;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class VideoPickerVM extends ABaseVM<VideoListData, VideoModel> {
    @UIField
    public List<VideoItemVM> list;
    public OBField<Boolean> enable = new OBField();
    public OBField<Integer> checkedPosition = new OBField();
    private int mType;

    @UIField
    public String wormTip;

    public VideoPickerVM(@NonNull int fromType) {
        // -1 means that nothing is checked.
        checkedPosition.set(-1);
        enable.linkField(checkedPosition, new IGetValue() {
            @Override
            public Object get() {
                return checkedPosition.get() != -1;
            }
        });
        if (fromType == VideoPickActivity.PICK_FROM_LOCAL) {
            wormTip = "采源宝只可以发10秒以内的视频";
        } else {
            wormTip = "最近14天在采源宝发布过的短视频";
        }
        mType = fromType;
        setModel(new VideoModel(fromType, 1, 20, 14));
    }

    @Override
    public void onBindObservableValues() {
        super.onBindObservableValues();
        if (getModel().getData() != null
                && getModel().getData().getVideoList() != null) {
            // A fresh list is built on each bind with the same indices as the model's video list.
            // If the model has no list, the previous list is kept.
            list = new ArrayList<>();
            List<VideoItemData> videoLists = getModel().getData().getVideoList();
            int size = videoLists.size();
            for (int i = 0; i < size; i++) {
                VideoItemData item = getModel().getData().getVideoList().get(i);
                VideoItemVM itemVM = item2ItemVM(i, item);
                list.add(itemVM);
            }
        }
    }

    private VideoItemVM item2ItemVM(int index, VideoItemData item) {
        VideoItemVM itemVM;
        if (item.getDataType() == 1) {
            itemVM = new TakeVideoVM(item);
            ((VideoItemVM) itemVM).itemViewType = 1;
        } else if (item.getDataType() == 2) {
            itemVM = new LocalVideoVM(item);
            ((VideoItemVM) itemVM).itemViewType = 2;
        } else {
            // Only stored videos get their index as their position and are built against this view
            // model. In cloud mode the first stored video is at index 2, after the two header
            // entries.
            itemVM = new VideoItemVM(item, index);
            ((VideoItemVM) itemVM).itemViewType = 0;
            ((VideoItemVM) itemVM).build(this);
        }
        return itemVM;
    }


    public void setCheckedItem(@NonNull VideoItemVM item) {
        // Works as a toggle: with 3 checked, clicking 3 gives -1 and clicking 5 gives 5.
        checkedPosition.set(item.position == checkedPosition.get() ? -1 : item.position);
    }

    public void loadMore() {
        // Only advances the page; VideoModel.setData appends the result to the existing list.
        getModel().setCurrentPage(getModel().getCurrentPage() + 1);
        loadData();
    }

    public void refresh() {
        // Page 1 makes setData replace the list, and in cloud mode the two header entries are
        // added again.
        getModel().setCurrentPage(1);
        loadData();
    }

    @NonNull
    public VideoItemVM getCheckedItem() {
        // The item is looked up in the list rebuilt at the last bind, using the checked position.
        int index = checkedPosition.get();
        return list.get(index);
    }
}
