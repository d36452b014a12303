/*
 * Collects offer-wide values for the SKU forwarding section from OfferDataModel and reports
 * whether there is anything to show. init returns true only when the SKU forward list is non-null
 * and non-empty.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.SkuForwardItem;

import java.util.List;

public class SkuForwardListData implements ComponentData<OfferDataModel> {
    List<SkuForwardItem> skuForwardItemList;
    String forwardText;
    String businessKey;
    String unit;
    boolean isOffTheShelf;

    @Override
    public boolean init(OfferDataModel data) {
        forwardText = data.getForwardText();
        businessKey = data.getBusinessKey();
        // The unit falls back to "件" when there is no base model or its offer unit is empty.
        if(data.getOfferBaseModel()!=null
                &&!TextUtils.isEmpty(data.getOfferBaseModel().getOfferUnit())) {
            unit = data.getOfferBaseModel().getOfferUnit();
        }else {
            unit = "件";
        }
        // Without an extend model, isOffTheShelf keeps its previous value, which is false on a
        // fresh instance.
        if(data.getExtendModel() != null) {
            isOffTheShelf = data.getExtendModel().isOffTheShelf();
        }
        skuForwardItemList = data.getSkuForwardList();
        return skuForwardItemList != null && skuForwardItemList.size() > 0;
    }

    public List<SkuForwardItem> getSkuForwardItemList() {
        return skuForwardItemList;
    }

    public void setSkuForwardItemList(List<SkuForwardItem> skuForwardItemList) {
        this.skuForwardItemList = skuForwardItemList;
    }
}
