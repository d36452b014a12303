/*
 * Holds one product row of a supplier's income list, with its id, image, title, order count and
 * consignment total. The counts start at zero.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IncomeOffer implements IMTOPDataObject {
    public long offerId;
    /**
     * 商品图片
     */
    public String offerImage;
    /**
     * 商品标题
     */
    public String offerTitle;
    /**
     * 商品订单数
     */
    public long offerSaleCount = 0;
    /**
     * 商品代销总额
     */
    public double commissionGmv = 0;
}
