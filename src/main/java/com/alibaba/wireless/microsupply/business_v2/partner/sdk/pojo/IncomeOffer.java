/*
 * Holds one offer row of a single supplier's income list, as returned in
 * IncomeResponseData.offerList.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IncomeOffer implements IMTOPDataObject {
    public long offerId;
    public long offerSaleCount = 0;
    public String offerTitle;
    public String offerImage;
    public double commissionGmv = 0;
}
