/*
 * Request form of one SKU line, copied field by field from a ConfirmSkuItem: type, spec, id, count
 * and the price, unit, free-freight and promotion values of its price object.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.makeorder;

import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmSkuItem;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderSkuInfo implements IMTOPDataObject {
    public String type;
    public String specId;
    public long skuId;
    public double totalDiscountPrice;
    public double price;
    public String unit;
    public boolean freeFreight;
    public long amount;
    public String offerPromotionId;
    public OrderSkuInfo(ConfirmSkuItem item) {
        type = item.type;
        specId = item.specId;
        skuId = item.skuId;
        price = item.price.price;
        unit = item.price.unit;
        freeFreight = item.price.freeFreight;
        amount = item.count;
        // Without a promotion, totalDiscountPrice is set to -1 and offerPromotionId stays null, so
        // -1 marks the no-discount case rather than a real price.
        if (item.price.hasPromotion()) {
            totalDiscountPrice = item.price.discountTotalPrice;
            offerPromotionId = item.price.promotionId;
        } else {
            totalDiscountPrice = -1;
        }
    }
}
