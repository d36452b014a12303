/*
 * Builds the promotion-coupon popup model from a PromotionModel. The title comes from the model's
 * detail title, and each detail entry becomes a PromotionCouponItemVM in input order, so every row
 * gets the formatted discount, minimum-spend text and validity range.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.popup.promotion;

import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.PromotionModel;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardItem;
import com.alibaba.wireless.microsupply.business_v2.detail.widget_new.IPopUpBoardVM;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class PromotionCouponPopupVM implements IPopUpBoardVM<PromotionModel> {
    @UIField
    protected String title;

    @UIField
    protected List<IPopUpBoardItem> contentList;

    @Override
    public void build(PromotionModel originData) {
        // vm组装
        this.title = originData.getProDetailTitle();
        // When the detail list is null or empty, contentList is left as it was: null before any
        // build, or the previous rows after one. Only the title changes.
        if (originData.getProDetailList() != null && originData.getProDetailList().size() > 0){
            contentList = new ArrayList<>();
            for (PromotionModel.ProDetailListItem itemData : originData.getProDetailList()) {
                PromotionCouponItemVM itemVM = new PromotionCouponItemVM();
                itemVM.build(itemData);
                contentList.add(itemVM);
            }
        }
    }
}
