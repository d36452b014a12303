/*
 * Builds PromotionItem rows from a ShopPrice's shop discounts, in their list order, and marks the
 * row whose promotionId matches the selected discount.
 */
package com.alibaba.wireless.microsupply.business.order.model.promotion;

import com.alibaba.wireless.microsupply.helper.price.ShopDiscounts;
import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class PromotionPOJO {
    @UIField(bindKey = "list")
    public List<PromotionItem> promotionItems;
    @UIField(bindKey = "template")
    public String template = "店铺优惠";

    public PromotionPOJO(ShopPrice data) {
        promotionItems = new ArrayList<>();
        // Null data or a null discount list leaves promotionItems empty.
        if (data != null && data.shopDiscounts != null) {
            for (ShopDiscounts discounts : data.shopDiscounts) {
                PromotionItem promotionItem = new PromotionItem();
                promotionItem.name = discounts.text;
                // Rows are matched by promotionId. If the selected discount or its id is null, no
                // row is marked.
                if (data.selectedShopDiscount != null && data.selectedShopDiscount.promotionId != null
                        && data.selectedShopDiscount.promotionId.equals(discounts.promotionId)) {
                    promotionItem.selected.set(true);
                }
                promotionItem.discounts = discounts;
                promotionItems.add(promotionItem);
            }
        }
    }
}
