/*
 * Wraps one mode entry for display and ties its checked state to the shared selection in
 * ModeSettingVM. The constructor copies the title, description and server selected flag. build
 * then links three fields so that selection, checked state and background drawable follow each
 * other.
 */
package com.alibaba.wireless.microsupply.business_v2.modesetting;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.pojo.ModeSettingData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class ModeSettingItemVM extends AItemVM<ModeSettingData.ModeItem> {

    @UIField
    public String title;

    @UIField
    public String description;

    public OBField<Integer> backgroundResId = new OBField<>();

    public OBField<Boolean> isChecked = new OBField<>();

    public ModeSettingItemVM(ModeSettingData.ModeItem data) {
        super(data);
        this.title = data.title;
        this.description = data.description;
        this.isChecked.set(data.selected);
    }

    @Override
    public void buildObservableFields() {

    }

    public void build(final ModeSettingVM modeSettingVM) {

        // Double binding lets a user toggle of isChecked flow back to selectedModeKeys through the
        // last link below.
        isChecked.setDoubbleBinding(true);
        isChecked.linkField(modeSettingVM.selectedModeKeys, new IGetValue<Boolean>() {
            @Override
            public Boolean get() {
                // Requires selectedModeKeys to hold a non-null list; ModeSettingVM sets one before
                // it calls build.
                return modeSettingVM.selectedModeKeys.get().contains(getData().modeKey);
            }
        });

        backgroundResId.linkField(isChecked, new IGetValue<Integer>() {
            @Override
            public Integer get() {
                return isChecked.get() ? R.drawable.mode_setting_item_bg_checked : R.drawable.mode_setting_item_bg_normal;
            }
        });

        // Single selection: checking an item replaces the selection, unchecking removes it
        modeSettingVM.selectedModeKeys.linkField(isChecked, new IGetValue<List<String>>() {
            @Override
            public List<String> get() {
                // Works on a copy, so the list currently held by selectedModeKeys is never changed
                // in place.
                List<String> newModeKeys = new ArrayList<String>(modeSettingVM.selectedModeKeys.get());
                String clickModeKey = getData().modeKey;
                // Example: the selection is [a] and item b is checked, giving [b], so a's contains
                // test now yields false. Unchecking b then gives [], which disables the button.
                if (isChecked.get()) {
                    newModeKeys.clear();
                    newModeKeys.add(clickModeKey);
                } else {
                    newModeKeys.remove(clickModeKey);
                }
                return newModeKeys;
            }

        });
    }
}
