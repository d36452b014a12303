/*
 * Holds one goods entry from the commission offers reply. Its sales count, unit price and
 * commission are zero on construction.
 */
package com.alibaba.wireless.microsupply.partner.sdk.pojo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommissionGoods implements IMTOPDataObject {
    /**
     * 商品id
     */
    public long offerId;

    public String offerTitle;
    /**
     * 商品图片
     */
    public String offerImage;
    /**
     * 商品月售
     */
    public long offerSaleCount = 0;
    /**
     * 商品价格
     */
    public float unitPrice = 0;
    /**
     * 佣金
     */
    public float commissionPrice = 0;
}
