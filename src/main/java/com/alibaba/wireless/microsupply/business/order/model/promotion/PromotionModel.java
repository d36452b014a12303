/*
 * Local model that turns its ShopPrice data into a PromotionPOJO when the mvvm support layer
 * transfers it.
 */
package com.alibaba.wireless.microsupply.business.order.model.promotion;

import com.alibaba.wireless.microsupply.helper.price.ShopPrice;
import com.alibaba.wireless.mvvm.support.mtop.LocalModelSupport;

public class PromotionModel extends LocalModelSupport {

    public PromotionPOJO pojo;
    public PromotionModel(ShopPrice data) {
        super(data);
    }

    @Override
    public Object transferData(Object o) {
        pojo = new PromotionPOJO((ShopPrice) o);
        return pojo;
    }
}
