/*
 * Builds the view model for the promotion activity popup. The model's detail title becomes the
 * board title, and each entry of its detail list is wrapped in a PromotionActivityItemVM, built
 * and collected into contentList in list order.
 */
package com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.vm;

import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.PromotionModel;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view.IPopUpBoardItem;
import com.alibaba.wireless.microsupply.detail.dxdetail.dinamic.promotion.view.IPopUpBoardVM;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class PromotionActivityPopupVM implements IPopUpBoardVM<PromotionModel> {
    @UIField
    protected String title;
    @UIField
    protected List<IPopUpBoardItem> contentList;


    @Override
    public void build(PromotionModel data) {
        title = data.getProDetailTitle();
        // With a null or empty list no new list is made. contentList then stays null on a first
        // build, or keeps its earlier items if build ran before.
        if (data.getProDetailList() != null) {
            if (data.getProDetailList() != null && data.getProDetailList().size() > 0) {

                contentList = new ArrayList<>();
                for (PromotionModel.ProDetailListItem item : data.getProDetailList()) {
                    PromotionActivityItemVM itemVM = new PromotionActivityItemVM();
                    itemVM.build(item);
                    contentList.add(itemVM);
                }
            }
        }

    }
}
