/*
 * A local model for an OfferDeliverySubModel. transferData casts the incoming result to that type,
 * stores it in pojo and returns it unchanged.
 */
package com.alibaba.wireless.microsupply.business.detail.model.carriage;

import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDeliverySubModel;
import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class CarriageModel extends LocalModelSupport {
    public OfferDeliverySubModel pojo;

    public CarriageModel(OfferDeliverySubModel pojo) {
        super(pojo);
    }

    @Override
    public Object transferData(Object mtopResult) {
        pojo = (OfferDeliverySubModel) mtopResult;
        return pojo;
    }
}
