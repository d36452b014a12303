/*
 * Wraps one IncomeOffer as a list row. It turns the title, sales count, image and commission
 * amount into the strings that the row layout binds through @UIField keys.
 */
package com.alibaba.wireless.microsupply.partner.income;

import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.partner.sdk.pojo.IncomeOffer;
import com.alibaba.wireless.microsupply.tool.R;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;

public class IncomeItemVM extends AItemVM<IncomeOffer> {

    public IncomeItemVM(IncomeOffer data) {
        super(data);
    }


    @Override
    public void buildObservableFields() {
        title = getData().offerTitle;
        // For example, an offerSaleCount of 5 shows as "5 件销量".
        salecount = getData().offerSaleCount + " 件销量";
        image = getData().offerImage;
        // The amount is made into text with "" + and formatted by PriceUtil, and no unit text is
        // added to it.
        commissionGmv = PriceUtil.price2Format("" + getData().commissionGmv);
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
     * 佣金
     */
    @UIField(bindKey = "commissionGmv")
    public String commissionGmv;

    /**
     * 图片
     */
    @UIField(bindKey = "image")
    public String image;


    //  ----------------------------------------------- 系统绑定字段 ---------------------------------------------------

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        // This is the row layout that the bind keys above refer to.
        return R.layout.activity_partner_commission_income_item;
    }
}
