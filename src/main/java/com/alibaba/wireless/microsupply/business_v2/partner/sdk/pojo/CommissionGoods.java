/*
 * Holds one commission offer row from GoodsResponseData.offerList. Its numeric fields start at
 * zero until assigned.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommissionGoods implements IMTOPDataObject {
    public long offerId;
    public long offerSaleCount = 0;
    public String offerTitle;
    public String offerImage;
    public float unitPrice = 0;
    public float commissionPrice = 0;
}
