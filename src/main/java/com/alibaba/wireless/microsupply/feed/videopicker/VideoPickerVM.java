/*
 * View model for the picker: it owns the VideoModel, turns its video list into item view models
 * and tracks a single checked position. checkedPosition holds -1 when nothing is checked, and
 * enable follows it through linkField. refresh and loadMore set the model's page and reload. Each
 * bind rebuilds list from the model's data.
 */
package com.alibaba.wireless.microsupply.feed.videopicker;

import android.support.annotation.NonNull;

import com.alibaba.wireless.microsupply.feed.videopicker.item.TakeVideoVM;
import com.alibaba.wireless.microsupply.feed.videopicker.item.VideoItemVM;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoItemData;
import com.alibaba.wireless.microsupply.business_v2.videopicker.sdk.pojo.VideoListData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class VideoPickerVM extends ABaseVM<VideoListData, VideoModel> {

    public OBField<Boolean> enable ;

    public OBField<Integer> checkedPosition;

    @UIField
    public List<VideoItemVM> list;

    private int mType;

    @UIField
    public String wormTip;

    public VideoPickerVM(@NonNull int type) {
        super();
        enable = new OBField<>();
        checkedPosition = new OBField<>();
        checkedPosition.set(-1);
        // enable's getter yields true exactly when a position other than -1 is checked.
        enable.linkField(checkedPosition, new IGetValue() {
            @Override
            public Object get() {
                return checkedPosition.get() != -1;
            }
        });
        // The tip refers to the same 14-day window passed to the model below.
        wormTip = "最近14天在采源宝发布过的短视频";
        mType = type;
        // Starts at page 1 (the first load fills the list, as refresh() does) with 20 items per
        // page and a 14-day window.
        setModel(new VideoModel(mType,1,20,14));

    }

    @Override
    public void onBindObservableValues() {
        super.onBindObservableValues();

        // Without data, the previous list is kept.
        if (getModel().getData() == null || getModel().getData().getVideoList() == null) {
            return;
        }
        list = new ArrayList<>();

        int size = getModel().getData().getVideoList().size();
        for (int i = 0; i < size; i++) {
            VideoItemVM vm = item2ItemVM(i, getModel().getData().getVideoList().get(i));
            list.add(vm);
        }
    }

    // data type / view type 1 is the "shoot video" entry, 0 a normal video item
    private VideoItemVM item2ItemVM(int position, VideoItemData data) {
        VideoItemVM vm;
        // Only normal items get a position and are built against this view model; the shoot entry
        // gets neither.
        if (data.getDataType() == 1) {
            vm = new TakeVideoVM(data);
            vm.itemViewType = 1;
        } else {
            vm = new VideoItemVM(data, position);
            vm.itemViewType = 0;
            vm.build(this);
        }
        return vm;
    }

    public void setCheckedItem(@NonNull VideoItemVM item){
        // Toggles: checking position 3 sets 3, and checking it again resets to -1. Positions are
        // list indexes with the shoot entry included, so getCheckedItem finds the same item.
        checkedPosition.set(item.position == checkedPosition.get() ? -1 : item.position);
    }

    public void loadMore() {
        getModel().setCurrentPage(getModel().getCurrentPage()+1);
        loadData();
    }

    public void refresh() {
        getModel().setCurrentPage(1);
        loadData();
    }

    @NonNull
    public VideoItemVM getCheckedItem(){
        // Assumes a checked position; -1 is not a valid index into list.
        int position = checkedPosition.get();
        return list.get(position);
    }
}
