/*
 * Builds the buyer-service popup model from a list of GuaranteeServiceItem. build sets a fixed
 * title and wraps each entry in its own BuyerServicePopupItemVM, in input order. The popup can
 * then show contentList as a list of IPopUpBoardItem rows.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.buyerservice;

import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.GuaranteeServiceItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardVM;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class BuyerServicePopupVM implements IPopUpBoardVM<List<GuaranteeServiceItem>>{
    @UIField
    protected String title;

    @UIField
    protected List<IPopUpBoardItem> contentList;

    @Override
    public void build(List<GuaranteeServiceItem> originData) {
        this.title = "买家服务";
        // A new list replaces any earlier one, so a second build does not append to old rows. An
        // empty input gives an empty list, and a null input throws NullPointerException in the
        // loop.
        contentList = new ArrayList<>();
        for(GuaranteeServiceItem serviceItemData: originData) {
            BuyerServicePopupItemVM serviceItemVM = new BuyerServicePopupItemVM();
            serviceItemVM.build(serviceItemData);
            contentList.add(serviceItemVM);
        }
    }
}
