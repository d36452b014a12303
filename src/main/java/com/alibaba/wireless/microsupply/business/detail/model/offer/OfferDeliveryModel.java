/*
 * Delivery fee summary holding min and max fee strings and a list of sub-templates that starts
 * empty rather than null.
 */
package com.alibaba.wireless.microsupply.business.detail.model.offer;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDeliveryModel implements IMTOPDataObject {
    public String maxFee;
    public String minFee;
    public List<OfferDeliverySubModel> subTemplateList = new ArrayList<OfferDeliverySubModel>();
}
