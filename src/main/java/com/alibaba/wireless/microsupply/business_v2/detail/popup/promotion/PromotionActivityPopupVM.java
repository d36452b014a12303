/*
 * Builds the promotion-activity popup model from a PromotionModel. The title comes from the
 * model's detail title, and each detail entry becomes a PromotionActivityItemVM in input order.
 * The entries come from the same detail list that PromotionCouponPopupVM reads, but each is
 * rendered as an activity row.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.promotion;

import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.PromotionModel;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardVM;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class PromotionActivityPopupVM implements IPopUpBoardVM<PromotionModel> {

    @UIField
    protected String title;

    @UIField
    protected List<IPopUpBoardItem> contentList;

    @Override
    public void build(PromotionModel originData) {
        // vm组装
        this.title = originData.getProDetailTitle();
        // If the detail list is null or empty, contentList is not assigned. It then stays null on
        // a first build, or keeps the rows of an earlier build, while the title is still updated.
        if (originData.getProDetailList() != null && originData.getProDetailList().size() > 0){
            contentList = new ArrayList<>();
            for (PromotionModel.ProDetailListItem itemData : originData.getProDetailList()) {
                PromotionActivityItemVM itemVM = new PromotionActivityItemVM();
                itemVM.build(itemData);
                contentList.add(itemVM);
            }
        }
    }
}
