/*
 * Turns one CommissionGoods record into display strings that the item layout binds by key.
 * buildObservableFields fills every field from the record and formats prices through PriceUtil.
 * itemLayout names the row layout used for each item.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.goods;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.CommissionGoods;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;

public class GoodsItemVM extends AItemVM<CommissionGoods> {

    public GoodsItemVM(CommissionGoods incomeOffer) {
        super(incomeOffer);
    }

    @UIField(bindKey = "title")
    public String title;

    @UIField(bindKey = "salecount")
    public String salecount;

    @UIField(bindKey = "price")
    public String price;

    @UIField(bindKey = "image")
    public String image;

    @UIField(bindKey = "commissionPrice")
    public String commissionPrice;

    @Override
    public void buildObservableFields() {
        title = getData().offerTitle;
        // Numbers are joined into text, so a sale count of 12 shows as "12 件销量"; both prices go
        // through PriceUtil before their unit text is added.
        salecount = getData().offerSaleCount + " 件销量";
        price = PriceUtil.price2Format(getData().unitPrice + "") + " 元/件";
        image = getData().offerImage;
        commissionPrice = "每件佣金 " + PriceUtil.price2Format(getData().commissionPrice + "") + " 元";
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.activity_partner_commission_goods_item;
    }
}
