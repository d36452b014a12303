/*
 * Turns one fare instruction into a name/value row for the fare popup. build maps the key info to
 * name and the description to value, and getItemLayoutId gives the row's layout.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.offerfare;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferFareModel;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.mvvm.util.UIField;

public class FarePopupItemVM implements IPopUpBoardItem<OfferFareModel.Instruction> {


    @UIField
    String name;

    @UIField
    String value;

    @Override
    @UIField(bindKey = "itemLayout")
    public int getItemLayoutId() {
        return R.layout.cyb_fare_popup_item;
    }

    @Override
    public void build(OfferFareModel.Instruction item) {
        // Both fields stay null until build runs with a non-null instruction.
        this.name = item.getKeyInfo();
        this.value = item.getDesc();
    }
}
