/*
 * Carries the offer's image URL list for the image banner component.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.imagebanner;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;

import java.util.List;

public class ImageBannerData implements ComponentData<OfferDataModel> {
    private List<String> offerImgList;

    @Override
    public boolean init(OfferDataModel offerModel) {
        if (offerModel.getOfferImgList() != null && offerModel.getOfferImgList().size() > 0) {
            offerImgList = offerModel.getOfferImgList();
            return true;
        }
        return false;
    }

    public List<String> getOfferImgList() {
        return offerImgList;
    }

    public void setOfferImgList(List<String> offerImgList) {
        this.offerImgList = offerImgList;
    }
}
