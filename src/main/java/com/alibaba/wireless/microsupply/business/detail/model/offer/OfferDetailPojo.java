/*
 * Response body for the offer detail call, read field by field in
 * OfferDetailDomainModel.transferData.
 */
package com.alibaba.wireless.microsupply.business.detail.model.offer;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferDetailPojo implements IMTOPDataObject {
    public OfferDetailModel offerDetail;
    public String loginID;
    public long identify;
}
