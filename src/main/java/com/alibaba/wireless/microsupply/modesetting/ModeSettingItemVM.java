/*
 * View model for one mode option, holding its title, description, checked state and background
 * drawable. The constructor copies these from the ModeItem. build then links them to the parent
 * ModeSettingVM's selectedModeKeys, so the parent list and every item's checked flag describe the
 * same single choice. ModeSettingVM calls build for each item it creates.
 */
package com.alibaba.wireless.microsupply.modesetting;

import com.alibaba.wireless.microsupply.modesetting.sdk.pojo.ModeSettingData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.Collection;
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
        title = data.title;
        description = data.description;
        // Initial value from the server; build later links it to selectedModeKeys.
        isChecked.set(data.selected);
    }

    @Override
    public void buildObservableFields() {
    }

    public void build(final ModeSettingVM modeSettingVM) {
        //进行双向绑定
        isChecked.setDoubbleBinding(true);
        //isChecked取决于selectedModeKeys是否包含当前Item的modeKey
        isChecked.linkField(modeSettingVM.selectedModeKeys, new IGetValue() {
            @Override
            public Object get() {
                // True when the shared key list holds this item's modeKey; assumes the list is not
                // null, which ModeSettingVM ensures before building items.
                return modeSettingVM.selectedModeKeys.get().contains(getData().modeKey);
            }
        });
        backgroundResId.linkField(isChecked, new IGetValue() {
            @Override
            public Object get() {
                // The checked and normal drawables follow isChecked, so the background changes
                // whenever the selection does.
                if (isChecked.get()) {
                    return R.drawable.mode_setting_item_bg_checked;
                }
                else {
                    return  R.drawable.mode_setting_item_bg_normal;
                }
            }
        });

        //当前Item的checked值发生改变的时候，修改selectedModeKeys列表的值
        modeSettingVM.selectedModeKeys.linkField(isChecked, new IGetValue() {
            @Override
            public Object get() {
                // Works on a copy rather than the live list. Checking keeps only this key, so [a]
                // with item b checked gives [b]; unchecking drops just this key, so [b] gives [].
                List<String> selectedKeys = new ArrayList<>((Collection) modeSettingVM.selectedModeKeys.get());
                String key = getData().modeKey;
                if (isChecked.get()) {
                    selectedKeys.clear();
                    selectedKeys.add(key);
                }
                else {
                    selectedKeys.remove(key);
                }
                return selectedKeys;
            }
        });

    }
}
