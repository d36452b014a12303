/*
 * Holds the screen state: the item list, the shared selectedModeKeys list, the button's enabled
 * flag and an icon tip. onBindObservableValues fills these from the loaded data, setting the
 * selection before the items are built, because each item reads it.
 */
package com.alibaba.wireless.microsupply.business_v2.modesetting;

import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.pojo.ModeSettingData;
import com.alibaba.wireless.microsupply.business_v2.modesetting.sdk.pojo.ModeSettingResponseData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class ModeSettingVM extends ABaseVM<ModeSettingResponseData, ModeSettingModel> {

    @UIField
    public OBField<Boolean> isBtnEnable = new OBField<>();

    @UIField
    public List<ModeSettingItemVM> modeList;

    public OBListField selectedModeKeys = new OBListField();

    @UIField
    public SpannableString tip;

    public ModeSettingVM(ModeSettingModel model) {
        setModel(model);
        // The span covers offset 6 to 7, the single space after the closing quote, which the icon
        // then takes over.
        tip = new SpannableString("可在“我的” 设置菜单中关闭");
        tip.setSpan(new ImageSpan(AppUtils.getApplication(), R.drawable.mode_setting_text_icon), 6, 7,
                android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onBindObservableValues() {
        super.onBindObservableValues();

        ModeSettingModel model = getModel();
        // With any level missing, modeList stays null and no field is linked.
        if (model.getData() == null || model.getData().getData() == null || model.getData().getData().cybModeList == null) {
            return;
        }

        ModeSettingData data = model.getData().getData();

        if (data.selectedModeKeys != null && data.selectedModeKeys.size() > 0) {
            selectedModeKeys.set(data.selectedModeKeys);
        } else {
            // An empty list rather than null, because item getters and the button check call
            // methods on it.
            selectedModeKeys.set(new ArrayList<String>());
        }

        isBtnEnable.linkField(selectedModeKeys, new IGetValue<Boolean>() {
            @Override
            public Boolean get() {
                // The button is enabled only while at least one key is selected, so an empty
                // server selection starts it disabled.
                return selectedModeKeys.get() != null && selectedModeKeys.get().size() > 0;
            }
        });

        List<ModeSettingData.ModeItem> itemDataList = data.cybModeList;
        modeList = new ArrayList<>();

        for (ModeSettingData.ModeItem itemData : itemDataList) {
            ModeSettingItemVM itemVM = new ModeSettingItemVM(itemData);
            itemVM.build(this);
            modeList.add(itemVM);
        }
    }

    public List<String> getSelectedKeys() {
        // Unchecked cast: OBListField.get is treated as a list of key strings.
        return (List<String>) selectedModeKeys.get();
    }

}
