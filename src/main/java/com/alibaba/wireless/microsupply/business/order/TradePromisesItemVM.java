/*
 * Holds one bindable row of the trade promise list, with the source TradePromises kept for
 * returning the choice.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.view.View;

import com.alibaba.wireless.microsupply.business.order.model.confirm.TradePromises;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class TradePromisesItemVM {

    @UIField
    public String title;

    @UIField
    public String desc;

    /**
     * A View visibility constant; GONE by default, and TradePromisesVM sets VISIBLE on the
     * currently chosen promise.
     */
    @UIField
    public int selected = View.GONE;

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.item_trade_promises;
    }

    public TradePromises data;
}
