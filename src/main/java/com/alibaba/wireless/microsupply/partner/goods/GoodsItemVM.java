/*
 * Wraps one CommissionGoods record as a list row. It turns the record's fields into display
 * strings that the @UIField bind keys tie to views in the row layout named by itemLayout.
 */
package com.alibaba.wireless.microsupply.partner.goods;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.CommissionGoods;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;

public class GoodsItemVM extends AItemVM<CommissionGoods> {

    public GoodsItemVM(CommissionGoods data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        // All values are read from getData(). For example, an offerSaleCount of 12 yields "12
        // 件销量".
        title = getData().offerTitle;
        salecount = getData().offerSaleCount + " 件销量";
        // Each number is made into text with "" + before PriceUtil.price2Format, and the unit text
        // is added only after formatting.
        price = PriceUtil.price2Format("" + getData().unitPrice) + " 元/件";
        image = getData().offerImage;
        commissionPrice = "每件佣金 " + PriceUtil.price2Format("" + getData().commissionPrice) + " 元";
    }

    /**
     * 标题
     */
    @UIField(bindKey = "title")
    public String title;

    /**
     * 销量
     */
    @UIField(bindKey = "salecount")
    public String salecount;

    /**
     * 单价
     */
    @UIField(bindKey = "price")
    public String price;

    /**
     * 佣金
     */
    @UIField(bindKey = "commissionPrice")
    public String commissionPrice;

    /**
     * 图片
     */
    @UIField(bindKey = "image")
    public String image;

    //  ----------------------------------------------- 系统绑定字段 ---------------------------------------------------

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        // This is the row layout that the bind keys above refer to.
        return R.layout.activity_partner_commission_goods_item;
    }
}
