/*
 * Builds the dialog's view model from a ConfirmItem: a fixed title and one bindable row per trade
 * promise, with the current one marked.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.view.View;

import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmItem;
import com.alibaba.wireless.microsupply.business.order.model.confirm.TradePromises;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;

public class TradePromisesVM {

    @UIField(bindKey = "title")
    public String title;

    /**
     * Stays at its initial state when the ConfirmItem has no promises, because build only sets the
     * list when there is at least one.
     */
    public OBListField list = new OBListField();

    public void build(ConfirmItem data) {
        title = "选择交易方式";
        if (data != null && data.tradePromises != null && data.tradePromises.size() > 0) {
            list.set(new ArrayList<Object>());
            for (int i = 0; i < data.tradePromises.size(); i++) {
                TradePromises tradePromises = data.tradePromises.get(i);
                TradePromisesItemVM itemVM = new TradePromisesItemVM();
                itemVM.title = tradePromises.tradeContractName;
                // Concatenating with an empty string turns the content into its String form
                // whatever its type.
                itemVM.desc = "" + tradePromises.tradeContractContent;
                itemVM.data = tradePromises;
                // Marks the row whose contract id equals inquiryId, e.g. inquiryId 3 and ids 1 and
                // 3 make the second row VISIBLE and the first GONE.
                if (data.inquiryId == tradePromises.tradeContractId) {
                    itemVM.selected = View.VISIBLE;
                } else {
                    itemVM.selected = View.GONE;
                }
                // Each row is added in the form POJOBuilder.build returns, not as the raw item
                // object.
                list.add(POJOBuilder.build(itemVM));
            }
        }
    }
}
