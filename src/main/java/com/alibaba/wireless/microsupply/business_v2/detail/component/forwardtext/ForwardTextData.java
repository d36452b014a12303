/*
 * Holds the forward text taken from an OfferDataModel for the forward text component.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.forwardtext;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;

public class ForwardTextData implements ComponentData<OfferDataModel> {
    private String forwardText;

    @Override
    public boolean init(OfferDataModel offerDataModel) {
        if(!TextUtils.isEmpty(offerDataModel.getForwardText())){
            forwardText = offerDataModel.getForwardText();
            return true;
        }
        return false;
    }

    public String getForwardText() {
        return forwardText;
    }

    public void setForwardText(String forwardText) {
        this.forwardText = forwardText;
    }
}
