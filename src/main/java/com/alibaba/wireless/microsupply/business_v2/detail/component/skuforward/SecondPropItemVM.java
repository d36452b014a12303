/*
 * Formats one second-level SKU option for display. The price, retail price and sales count are
 * copied as strings from SkuForwardItem.SecondPropItem, and the bound getters turn them into text.
 * The unit passed in by SkuForwardData is appended to the sales count.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.skuforward;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.SkuForwardItem;
import com.alibaba.wireless.microsupply.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.util.UIField;

public class SecondPropItemVM {

    public String unit;

    public SecondPropItemVM(SkuForwardItem.SecondPropItem data, String unit) {
        this.price = data.getPrice();
        this.retailPrice = data.getRetailPrice();
        this.discountPrice = data.getDiscountPrice();
        this.saleCount = data.getSaleCount();
        this.mkcBookedCount = data.getMkcBookedCount();
        this.secondProName = data.getSecondProName();
        this.secondTypeName = data.getSecondTypeName();

        this.unit = unit;
    }

    public String price;
    public String retailPrice;
    public String discountPrice;
    public String saleCount;
    public String mkcBookedCount;
    public String secondProName;
    public String secondTypeName;
    public Long discountRate;
    public String excludeAreas;
    public String marketingMembers;
    public boolean headItem = false;

    @UIField(bindKey = ("itemLayout"))
    public int getLayout() {
        return R.layout.cyb_od_feed_item;
    }

    /**
     * Returns the original price struck through, but only when a different discount price exists.
     * For example, price "10" with discountPrice "8" gives "¥" plus the formatted 10, passed
     * through PriceUtil_v2.addLine. Equal or missing values give an empty string.
     */
    @UIField(bindKey = ("price"))
    public CharSequence getPrice() {
        CharSequence priceStr = "";
        if (!TextUtils.isEmpty(this.price) && !TextUtils.isEmpty(this.discountPrice) && !this.price.equals(this.discountPrice)) {
            String priceText = "¥" + PriceUtil_v2.priceFormat(this.price);
            priceStr = PriceUtil_v2.addLine(priceText);
        }
        return priceStr;
    }

    /**
     * Shows the discount price when present and otherwise falls back to the plain price. When both
     * are empty it shows "暂无".
     */
    @UIField(bindKey = ("discountPrice"))
    public CharSequence getDiscountPrice() {
        if (!TextUtils.isEmpty(this.discountPrice)) {
            return "¥" + PriceUtil_v2.priceFormat(this.discountPrice);
        } else {
            return TextUtils.isEmpty(this.price) ? "暂无" : "¥" + PriceUtil_v2.priceFormat(this.price);
        }
    }

    @UIField(bindKey = ("retailPrice"))
    public String getRetailPrice() {
        // A retail price of "0" is treated the same as a missing one.
        if (!TextUtils.isEmpty(this.retailPrice) && !"0".equals(this.retailPrice)) {
            return "￥" + PriceUtil_v2.priceFormat(this.retailPrice);
        } else {
            return "暂无";
        }
    }

    @UIField(bindKey = ("saleCount"))
    public String getSaleCount() {
        if (TextUtils.isEmpty(this.saleCount)) {
            return "";
        }
        // The sales count and unit are joined with no separator; for example, "12" and "件" give
        // "12件".
        StringBuilder sb = new StringBuilder();
        return sb.append(this.saleCount).append(unit).toString();
    }
}
