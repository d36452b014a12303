/*
 * Turns one IncomeOffer into the strings the item layout binds by key: image, title, a sales-count
 * text and a formatted commission amount.
 */
package com.alibaba.wireless.microsupply.business_v2.partner.income;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.partner.sdk.pojo.IncomeOffer;
import com.alibaba.wireless.microsupply.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;

public class IncomeItemVM extends AItemVM<IncomeOffer> {
    @UIField(bindKey = "image")
    public String image;
    @UIField(bindKey = "salecount")
    public String salecount;
    @UIField(bindKey = "title")
    public String title;
    @UIField(bindKey = "commissionGmv")
    public String commissionGmv;

    public IncomeItemVM(IncomeOffer incomeOffer) {
        super(incomeOffer);
    }

    @Override
    public void buildObservableFields() {
        title = getData().offerTitle;
        // Appends a sales label to the count, for example 12 becomes "12 件销量".
        salecount = getData().offerSaleCount + " 件销量";
        image = getData().offerImage;
        // Concatenating with "" turns the commission value into a string for PriceUtil to format.
        commissionGmv = PriceUtil.price2Format("" + getData().commissionGmv);
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.activity_partner_commission_income_item;
    }
}
