/*
 * Item view model for one scene chip, which takes its label text from the SceneItemData name.
 */
package com.alibaba.wireless.microsupply.feed.intelligentcopy.item;

import com.alibaba.wireless.microsupply.feed.intelligentcopy.sdk.pojo.SceneItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class SceneItemVM extends AItemVM<SceneItemData>{

    public OBField<Boolean> check = new OBField<>();

    public OBField<Boolean> iconVisible = new OBField<>();

    public OBField<Boolean> selected = new OBField<>();

    @UIField
    public String text;

    public SceneItemVM(SceneItemData pojo) {
        super(pojo);
        text = pojo.getName();
        // check gets setDoubbleBinding(true), and iconVisible and selected are both tied to check
        // with linkField.
        check.setDoubbleBinding(true);
        iconVisible.linkField(check);
        selected.linkField(check);
    }

    @Override
    public void buildObservableFields() {

    }
}
