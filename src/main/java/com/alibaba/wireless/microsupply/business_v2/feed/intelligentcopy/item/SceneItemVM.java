/*
 * Binds one marketing scene from SceneItemData. The scene's name becomes the displayed text, and
 * an observable check flag has the icon and selected flags linked to it.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.item;

import com.alibaba.wireless.microsupply.business_v2.feed.intelligentcopy.sdk.pojo.SceneItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class SceneItemVM extends AItemVM<SceneItemData> {

    @UIField
    public String text;

    public OBField<Boolean> check = new OBField<>();

    public OBField<Boolean> iconVisible = new OBField<>();

    public OBField<Boolean> selected = new OBField<>();

    @Override
    public void buildObservableFields() {

    }

    public SceneItemVM(SceneItemData data) {
        super(data);
        text = data.getName();
        // Check is two-way bound, so the view can write the state back. iconVisible and selected
        // are then linked to check. All of this setup lives in the constructor, which is why
        // buildObservableFields stays empty.
        check.setDoubbleBinding(true);
        iconVisible.linkField(check);
        selected.linkField(check);
    }
}
