/*
 * Turns the offer's promotion list into row view models for the promotion section. It also keeps
 * the raw PromotionModel list so that click handlers can look up the tapped entry by position.
 * init returns false when there are no promotions, leaving promotionShowList null.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.promotion;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.PromotionModel;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class PromotionData implements ComponentData<OfferDataModel> {

    @UIField
    List<PromotionItemVM> promotionShowList;

    private List<PromotionModel> promotionModel;

    @Override
    public boolean init(OfferDataModel dataModel) {
        promotionModel = dataModel.getPromotionModel();
        if (promotionModel != null && promotionModel.size() > 0) {
            // Builds one PromotionItemVM per model, in the same order, so a list position maps to
            // the same index in promotionModel.
            promotionShowList = new ArrayList<>();
            for (PromotionModel model : promotionModel) {
                PromotionItemVM itemVM = new PromotionItemVM(model);
                promotionShowList.add(itemVM);
            }
            return true;
        }
        return false;
    }

    static class PromotionItemVM {

        @UIField
        String titleImgUrl;

        @UIField
        String titleText;

        public PromotionItemVM(PromotionModel promotion) {
            desc = promotion.getDesc();
            titleImgUrl = promotion.getTitleImg();
            titleText = promotion.getTitleTxt();
            // Exactly one of the two flags is set. "img" selects the image title, and any other
            // value, including null, selects the text title.
            if ("img".equals(promotion.getTitleType())) {
                isImgTitle = true;
            } else {
                isTxtTitle = true;
            }
        }

        @UIField
        String desc;

        @UIField
        boolean isImgTitle;

        @UIField
        boolean isTxtTitle;
    }

    public List<PromotionModel> getPromotionModel() {
        return promotionModel;
    }

    public void setPromotionModel(List<PromotionModel> promotionModel) {
        this.promotionModel = promotionModel;
    }
}
