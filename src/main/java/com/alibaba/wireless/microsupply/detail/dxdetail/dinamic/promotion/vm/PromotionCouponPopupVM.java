/*
 * Builds the view model for the coupon popup. The model's detail title becomes the board title,
 * and each entry of its detail list is wrapped in a PromotionCouponItemVM, built and collected
 * into contentList in list order.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.vm;

import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.PromotionModel;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view.IPopUpBoardItem;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view.IPopUpBoardVM;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class PromotionCouponPopupVM implements IPopUpBoardVM<PromotionModel> {
    @UIField
    protected String title;
    @UIField
    protected List<IPopUpBoardItem> contentList;


    @Override
    public void build(PromotionModel data) {
        title = data.getProDetailTitle();
        // A null or empty list creates no list. contentList is left null on a first build, or
        // keeps its earlier items otherwise.
        if (data.getProDetailList() != null) {
            if (data.getProDetailList() != null && data.getProDetailList().size() > 0) {

                contentList = new ArrayList<>();
                for (PromotionModel.ProDetailListItem item : data.getProDetailList()) {
                    PromotionCouponItemVM itemVM = new PromotionCouponItemVM();
                    itemVM.build(item);
                    contentList.add(itemVM);
                }
            }
        }

    }

}
