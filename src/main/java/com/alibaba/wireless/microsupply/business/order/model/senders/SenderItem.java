/*
 * Row model for one sender entry; its text and its list-item layout are exposed to view binding
 * through UIField.
 */
package com.alibaba.wireless.microsupply.business.order.model.senders;

import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class SenderItem {
    @UIField
    public String senderInfo;

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.order_senders_item;
    }
}
