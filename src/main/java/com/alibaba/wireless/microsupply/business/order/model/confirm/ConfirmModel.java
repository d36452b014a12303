/*
 * Local model that casts incoming data to ConfirmPOJO, builds its UI lists and red envelope state,
 * then returns it.
 */
package com.alibaba.wireless.microsupply.business.order.model.confirm;

import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class ConfirmModel extends LocalModelSupport {
    public long offerId;
    public ConfirmPOJO order;

    public ConfirmModel(ConfirmPOJO order) {
        super(order);
    }

    @Override
    public Object transferData(Object data) {
        order= (ConfirmPOJO) data;
        order.buildUIList();
        return order;
    }
}
