/*
 * Adds a "description" binding that copies the bound value onto an AlibabaSettingItemView as its
 * description text.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.view.View;

import com.alibaba.wireless.widget.layout.AlibabaSettingItemView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class SettingItemSync extends ViewSync{
    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("description", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel viewModel, Object extra) {
                AlibabaSettingItemView settingItemView = (AlibabaSettingItemView)view;
                Object objValue = AttributeUtil.getAttrValue(xPath,viewModel);
                // A null value leaves the current description as it is; a non-null value must be a
                // CharSequence, since it is cast before being set.
                if(objValue != null && settingItemView != null){
                    settingItemView.setDescription((CharSequence) objValue);
                }
            }
        });
    }
}
