/*
 * Base view model for one forwarded entry in a list. Subclasses read the wrapped
 * ForwardListItemData through these helpers to get the formatted time, the source line and the
 * description text.
 */
package com.alibaba.wireless.microsupply.feed.home.item;

import com.alibaba.wireless.microsupply.feed.home.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.util.UIUtil;

public abstract class AForwardItemVM extends AItemVM<ForwardListItemData> {

    public AForwardItemVM(ForwardListItemData forwardListItemData) {
        super(forwardListItemData);
    }

    protected String getCreateAt() {
        return getTime();
    }

    protected String from() {
        // A null supplierName prints as "null".
        return "转发自" + getData().supplierName;
    }

    private String getTime() {
        return UIUtil.getFormatTime(getData().time);
    }

    public CharSequence getContent() {
        return getData().description;
    }
}
