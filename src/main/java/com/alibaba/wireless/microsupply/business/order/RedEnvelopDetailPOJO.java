/*
 * Turns a title and a list of RedEnvelopeItem into the bindable title and rows that the detail
 * screen shows. build must be called before the fields are read; until then both stay null.
 */
package com.alibaba.wireless.microsupply.business.order;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.helper.price.RedEnvelopeItem;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopDetailPOJO {
    @UIField
    public List<ItemPOJO> list;

    @UIField
    public String title;

    public void build(String titleName, List<RedEnvelopeItem> redEnvelopeItemList) {
        list = new ArrayList<ItemPOJO>();
        // An empty or null title falls back to the fixed default text.
        title = TextUtils.isEmpty(titleName) ? "红包抵扣详情" : titleName;
        for (RedEnvelopeItem redEnvelopeItem : redEnvelopeItemList) {
            ItemPOJO itemPOJO = new ItemPOJO();
            itemPOJO.build(redEnvelopeItem);
            list.add(itemPOJO);
        }
    }

    public static class ItemPOJO {
        @UIField
        public String title;

        @UIField
        public String desc;

        /**
         * A null item leaves both fields null but is still added to the list by the caller.
         */
        public void build(RedEnvelopeItem redEnvelopeItem) {
            if (null != redEnvelopeItem) {
                title = redEnvelopeItem.title;
                // Shows the amount as a deduction, e.g. usageAmountFormatStr "5.00" gives "-
                // ¥5.00".
                desc = "- \u00a5" + redEnvelopeItem.usageAmountFormatStr;
            }
        }
    }
}
