/*
 * Bound row for one shop discount in a promotion picker, holding its name, the ShopDiscounts it
 * stands for and an observable selected flag that starts false.
 */
package com.alibaba.wireless.microsupply.business.order.model.promotion;

import com.alibaba.wireless.microsupply.helper.price.ShopDiscounts;
import com.alibaba.wireless.microsupply.trade.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class PromotionItem {
   /**
    * Layout used to inflate each row.
    */
   @UIField(bindKey = "itemLayout")
   public int getLayout(){
       return R.layout.order_confirm_promotion_select_item;
   }

   @UIField(bindKey = "name")
   public String name;
   public OBField<Boolean> selected;
    public ShopDiscounts discounts;

    public PromotionItem() {
        selected = new OBField<>(false);
        selected.setDoubbleBinding(true);
    }
}
