/*
 * Builds the fare-detail popup model: a fixed title plus one FarePopupItemVM per instruction, kept
 * in input order in contentList. Each row is built before it is added, so no half-filled row
 * reaches the list.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.offerfare;

import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferFareModel;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardVM;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class FarePopupVM implements IPopUpBoardVM<List<OfferFareModel.Instruction>> {

    @UIField
    protected String title;

    @UIField
    protected List<IPopUpBoardItem> contentList;

    @Override
    public void build(List<OfferFareModel.Instruction> originData) {
        this.title = "运费详情";
        // The list is recreated on every build, so rows never pile up across calls. An empty input
        // gives no rows, and a null input throws NullPointerException.
        contentList = new ArrayList<>();
        for (OfferFareModel.Instruction instruction : originData) {
            FarePopupItemVM serviceItemVM = new FarePopupItemVM();
            serviceItemVM.build(instruction);
            contentList.add(serviceItemVM);
        }
    }
}
