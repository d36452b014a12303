/*
 * Wraps an OrderPOJO as a local model: transferData casts the incoming object, stores it and its
 * offerId, then calls build before returning it.
 */
package com.alibaba.wireless.microsupply.business.order.model.order;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class OrderModel extends LocalModelSupport {
    public OrderPOJO order;
    public long offerId;

    public OrderModel(OrderPOJO source) {
        super(source);
    }

    @Override
    public Object transferData(Object o) {
        this.order = (OrderPOJO) o;
        offerId = order.offerId;
        order.build();
        return order;
    }
}
