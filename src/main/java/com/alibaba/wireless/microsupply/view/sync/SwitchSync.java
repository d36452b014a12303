/*
 * Two-way binds a Switch's checked state under the "check" attribute. The view side sets the
 * switch from the bound value. The model side writes each toggle back into the observable field,
 * but only for fields marked as double binding. Both bindings share the attribute name and are
 * registered together in buildSyncs.
 */
package com.alibaba.wireless.microsupply.view.sync;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class SwitchSync extends ViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();

        bind("check", new ISyncToView() {
            @Override
            public void syncToView(View view, String xPath, IViewModel viewModel, Object extra) {
                Object objValue = AttributeUtil.getAttrValue(xPath, viewModel);
                // A missing value shows the switch off; any other value must be a Boolean.
                if (objValue == null) {
                    objValue = false;
                }
                Switch switchView = (Switch) view;
                switchView.setChecked((Boolean) objValue);
            }
        });
        bind("check", new ISyncToModel() {
            @Override
            public void bind(View view, String xPath, IViewModel viewModel) {
                final IObserableField observableField = viewModel.getValue(xPath);
                // With no field at this path there is nothing to write back, so no listener is
                // attached.
                if (observableField == null) {
                    return;
                }
                if (observableField.isDoubbleBinding()) {
                    Switch switchView = (Switch) view;
                    // setChecked in syncToView also fires this listener when it changes the state,
                    // so the field is set to the value it already holds.
                    switchView.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            observableField.set(isChecked);
                        }
                    });
                }
            }
        });
    }
}
