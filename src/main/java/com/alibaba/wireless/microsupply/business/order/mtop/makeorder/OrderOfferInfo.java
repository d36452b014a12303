/*
 * Converts one confirmed offer into its request form: the offer and freight ids are copied, and
 * each SKU line in items becomes an OrderSkuInfo in the same order.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.makeorder;

import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmOrderItem;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmSkuItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderOfferInfo implements IMTOPDataObject {

    public long offerId;
    public long freightId;
    /**
     * Initialised at declaration so the constructor can append to it; an offer with no SKU items
     * yields an empty list.
     */
    public List<OrderSkuInfo> buyDetails = new ArrayList<>();

    public OrderOfferInfo(ConfirmOrderItem confirmOrderItem) {
        this.offerId = confirmOrderItem.offerId;
        this.freightId = confirmOrderItem.freightId;
        for (ConfirmSkuItem item : confirmOrderItem.items) {
            buyDetails.add(new OrderSkuInfo(item));
        }
    }
}
