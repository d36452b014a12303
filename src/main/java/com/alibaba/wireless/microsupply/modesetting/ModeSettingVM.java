/*
 * Screen-level view model for mode setting. It holds the shared selectedModeKeys list, the
 * per-option item view models, the submit button's enabled flag and a tip string with an inline
 * icon. Once the model has data, onBindObservableValues seeds the selection, links button
 * enablement to it and builds one ModeSettingItemVM per option. Each item gets this view model so
 * it can read and write the selection.
 */
package com.alibaba.wireless.microsupply.modesetting;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.alibaba.wireless.microsupply.modesetting.sdk.pojo.ModeSettingData;
import com.alibaba.wireless.microsupply.modesetting.sdk.pojo.ModeSettingResponseData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.AppUtils;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModeSettingVM extends ABaseVM<ModeSettingResponseData, ModeSettingModel> {


    @UIField
    public OBField<Boolean> isBtnEnable = new OBField<>();

    public OBListField selectedModeKeys = new OBListField();

    @UIField
    public List<ModeSettingItemVM> modeList;

    @UIField
    public SpannableString tip;

    public ModeSettingVM(ModeSettingModel model) {
        setModel(model);

        //构造提示文案
        tip = new SpannableString("可在“我的” 设置菜单中关闭");
        //设置图标
        tip.setSpan(new ImageSpan(AppUtils.getApplication(), R.drawable.mode_setting_text_icon), 6, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onBindObservableValues() {
        super.onBindObservableValues();
        // With no response, no data or no option list, nothing is bound and modeList stays null.
        if (getModel().getData() != null
                && getModel().getData().getData()!= null
                && getModel().getData().getData().cybModeList != null) {
            ModeSettingData modeSettingData = getModel().getData().getData();
            if (modeSettingData.selectedModeKeys != null && modeSettingData.selectedModeKeys.size() > 0) {
                selectedModeKeys.set(modeSettingData.selectedModeKeys);
            }
            else {
                // An empty list rather than null, so the item lookups and the size check below can
                // call methods on it.
                selectedModeKeys.set(new ArrayList<Serializable>());
            }
            isBtnEnable.linkField(selectedModeKeys, new IGetValue() {
                @Override
                public Object get() {
                    // The button is enabled only while at least one key is selected: [] gives
                    // false and [a] gives true.
                    return selectedModeKeys.get()!= null && selectedModeKeys.get().size() > 0;
                }
            });
            List<ModeSettingData.ModeItem> items = modeSettingData.cybModeList;
            modeList = new ArrayList<>();
            for (ModeSettingData.ModeItem item : items) {
                ModeSettingItemVM vm = new ModeSettingItemVM(item);
                vm.build(this);
                modeList.add(vm);
            }
        }
    }

    public List<String> getSelectedKeys() {
        // Unchecked cast; the result is whatever list was last set into selectedModeKeys.
        return (List<String>) selectedModeKeys.get();
    }
}
