/*
 * Builds the display state of the offer's distribute block from an OfferDataModel. init copies the
 * forward-related values that OfferDistributionComponent later reads when posting a ForwardEvent.
 * From DistriOpeModel it derives the @UIField values the layout binds to, choosing a light or dark
 * style by whether distribution is supported. It returns false when the model has no
 * DistriOpeModel.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.offerdistribution;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.DistriOpeModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.ExtendModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class OfferDistributionData implements ComponentData<OfferDataModel> {
    @UIField
    int      iconId;

    @UIField
    String   opeTitle;

    @UIField
    String   desc;

    @UIField
    String   backgroundColor;

    @UIField
    boolean  supportDistribute;

    @UIField
    boolean  isCantDistributeShow;

    @UIField
    String descTextColor;

    private DistriOpeModel distriOpeModel;
    private ExtendModel extendModel;
    private List<String> offerImageList;
    private String forwardText;
    private String businessKey;
    /**
     * Stays 0 when the model has no OfferBaseModel.
     */
    private long offerId;

    @Override
    public boolean init(OfferDataModel offerModel) {
        // These values are copied before the DistriOpeModel check, so they are set even when init
        // returns false.
        businessKey = offerModel.getBusinessKey();
        distriOpeModel = offerModel.getDistriOpeModel();
        extendModel = offerModel.getExtendModel();
        offerImageList = offerModel.getOfferImgList();
        forwardText = offerModel.getForwardText();
        if(offerModel.getOfferBaseModel() != null){
            offerId = offerModel.getOfferBaseModel().getOfferId();
        }
        if(distriOpeModel != null){
            desc = distriOpeModel.getDesc();
            opeTitle = distriOpeModel.getOpeTitle();
            supportDistribute = distriOpeModel.isSupportDistribute();
            // Always the opposite of supportDistribute, so the can't-distribute flag is true
            // exactly when distribution is unsupported.
            isCantDistributeShow = !(supportDistribute);
            // An already forwarded offer replaces the model's title with a fixed forwarded label.
            if(distriOpeModel.isForward()){
                opeTitle = "已转发";
            }
            // Supported distribution picks the light icon and the first color of each pair;
            // unsupported picks the dark icon and the second colors.
            backgroundColor = (supportDistribute ? "#F8EFE0" : "#F7F8FB");
            iconId = (supportDistribute ? R.drawable.cyb_od_distribute_icon_light : R.drawable.cyb_od_distribute_icon_dark);
            descTextColor = (supportDistribute ? "#D3AA7D" : "#B6B6BF");
            return true;
        }
        return false;
    }

    public DistriOpeModel getDistriOpeModel() {
        return distriOpeModel;
    }

    public void setDistriOpeModel(DistriOpeModel distriOpeModel) {
        this.distriOpeModel = distriOpeModel;
    }

    public ExtendModel getExtendModel() {
        return extendModel;
    }

    public void setExtendModel(ExtendModel extendModel) {
        this.extendModel = extendModel;
    }

    public List<String> getOfferImageList() {
        return offerImageList;
    }

    public void setOfferImageList(List<String> offerImageList) {
        this.offerImageList = offerImageList;
    }

    public String getForwardText() {
        return forwardText;
    }

    public void setForwardText(String forwardText) {
        this.forwardText = forwardText;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }
}
