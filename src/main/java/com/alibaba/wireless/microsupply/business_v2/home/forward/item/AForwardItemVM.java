/*
 * Base for forward feed rows, deriving shared display text from ForwardListItemData: formatted
 * time, a "转发自" source line with the supplier name, and the description as content.
 */
package com.alibaba.wireless.microsupply.business_v2.home.forward.item;

import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.util.UIUtil;

public abstract class AForwardItemVM extends AItemVM<ForwardListItemData> {

    public AForwardItemVM(ForwardListItemData data) {
        super(data);
    }

    protected String getCreateAt() {
        return getTime();
    }

    protected String from() {
        return "转发自" + getData().supplierName;
    }

    private String getTime() {
        return UIUtil.getFormatTime(getData().time);
    }

    public CharSequence getContent() {
        return getData().description;
    }
}
