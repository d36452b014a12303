/*
 * Local model that holds a ConfirmItem and converts it into a TradePromisesVM for binding.
 */
package com.alibaba.wireless.microsupply.business.order;

import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmItem;
import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class TradePromisesModel extends LocalModelSupport {

    /**
     * Kept so the dialog can read the item's index when a row is chosen.
     */
    public ConfirmItem mData;

    public TradePromisesModel(ConfirmItem data) {
        super(data);
        this.mData = data;
    }

    @Override
    public Object transferData(Object data) {
        TradePromisesVM vm = new TradePromisesVM();
        vm.build((ConfirmItem) data);
        return vm;
    }
}
