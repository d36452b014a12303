/*
 * Adds two-way binding of a CheckBox's checked state on top of the TextView attributes: model
 * Booleans set the box, and clicks write its new state back.
 */
package com.alibaba.wireless.mvvm.sync;

import android.view.View;
import android.widget.CheckBox;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public class CheckBoxSync extends TextViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("checked", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel viewModel, Object chanageData) {
                Object object = AttributeUtil.getAttrValue(xpath, viewModel);
                // Non-Boolean values, including null, leave the box untouched.
                if (object == null || !(object instanceof Boolean)) {//not Boolean type
                    return;
                }
                ((CheckBox) view).setChecked((Boolean) object);
            }
        }).bind("checked", new ISyncToModel() {

            @Override
            public void bind(final View view, String xpath, IViewModel vm) {
                final IObserableField object = vm.getValue(xpath);
                // Write-back is wired only for fields marked for double binding; one-way fields
                // get no listener.
                if (object == null || !object.isDoubbleBinding()) {
                    return;
                }

                final CheckBox checkBox = (CheckBox) view;

                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state; this replaces any click listener set on the view before.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        object.set(checkBox.isChecked());
                    }
                });
            }
        });
    }

}
