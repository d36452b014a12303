/*
 * Turns one GuaranteeServiceItem into a row for the buyer-service popup. build copies the item's
 * service name, description and icon into fields marked for UI binding, and getItemLayoutId gives
 * the row's layout resource.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.buyerservice;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.GuaranteeServiceItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.mvvm.util.UIField;

public class BuyerServicePopupItemVM implements IPopUpBoardItem<GuaranteeServiceItem>{
    @UIField
    String serviceName;

    @UIField
    String desc;

    @UIField
    String icon;




    @UIField(bindKey = "itemLayout")
    @Override
    public int getItemLayoutId() {
        return R.layout.cyb_buyer_service_popup_item;
    }

    @Override
    public void build(GuaranteeServiceItem itemData) {
        // The item must be non-null. The strings are copied as they are, with no empty check, and
        // the fields stay null until build runs.
        this.serviceName = itemData.getServiceName();
        this.desc = itemData.getDescription();
        this.icon = itemData.getIcon();

    }
}
