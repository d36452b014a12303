/*
 * Formats one SupplierProxyPojo into bindable fields for the supplier proxy card. build picks a
 * colour and drawable set by groupId, copies the names, turns the relation timestamp into a date
 * line, and adds unit suffixes to the 30-day counts. formatPrice renders the amount with two
 * decimals. getLaunchWWHint reuses the stored pojo to compose a prefilled message and returns an
 * empty string before any build with non-null input.
 */
package com.alibaba.wireless.microsupply.business.detail.model.supplier;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SupplierProxyModel {

    public SupplierProxyPojo data;
    @UIField
    public int colorLevel;
    @UIField
    public String txtCompanyName;
    @UIField
    public String txtGroupName;
    @UIField
    public String txtUserName;
    @UIField
    public String txtCreateDate;
    @UIField
    public String lineODNum;
    @UIField
    public String lineOrderNum;
    @UIField
    public String lineDealNum;
    @UIField
    public int cardGroupBackground;
    @UIField
    public int iconLevelBackground;
    @UIField
    public int lineOrderIcon;
    @UIField
    public int lineODIcon;
    @UIField
    public int lineDealIcon;
    @UIField
    public int cardTextColor01;
    @UIField
    public int cardTextColor02;
    @UIField
    public int lineTextColor;

    public void build(SupplierProxyPojo supplierProxyPojo) {
        // A null argument leaves every field, including data, as it was.
        if (supplierProxyPojo != null) {
            this.data = supplierProxyPojo;
            // A groupId of -1 picks the first palette and drawable set. Every other value,
            // including 0, picks the second.
            if (supplierProxyPojo.groupId == -1) {
                // 普通
                lineTextColor = Color.parseColor("#9c9da0");
                colorLevel = Color.parseColor("#9c9da0");
                cardGroupBackground = R.drawable.bg_supplier_group;
                iconLevelBackground = R.drawable.icon_level;
                lineDealIcon = R.drawable.icon_supplier_deal;
                lineODIcon = R.drawable.icon_supplier_forwad;
                lineOrderIcon = R.drawable.icon_supplier_order;
                cardTextColor01 = Color.parseColor("#7b7f8e");
                cardTextColor02 = Color.parseColor("#888c9c");
            } else {
                lineTextColor = Color.parseColor("#da8f3e");
                colorLevel = Color.parseColor("#a08761");
                cardGroupBackground = R.drawable.bg_supplier_group_gold;
                iconLevelBackground = R.drawable.icon_level_gold;
                lineODIcon = R.drawable.icon_supplier_forwad_gold;
                lineOrderIcon = R.drawable.icon_supplier_order_gold;
                lineDealIcon = R.drawable.icon_supplier_deal_gold;
                cardTextColor01 = Color.parseColor("#ffffff");
                cardTextColor02 = Color.parseColor("#f8f0df");

            }

            txtCompanyName = supplierProxyPojo.supplierCompanyName;
            txtGroupName = supplierProxyPojo.groupName;
            txtUserName = supplierProxyPojo.microLoginId;
            // relationCreatedTime is read as epoch milliseconds in the device's default time zone.
            // Empty or non-numeric input gives an empty date line instead of an exception; for
            // example, "0" becomes 1970-01-01 in UTC.
            if (TextUtils.isEmpty(supplierProxyPojo.relationCreatedTime)) {
                txtCreateDate = "";
            } else {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Long.parseLong(supplierProxyPojo.relationCreatedTime));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String str = sdf.format(calendar.getTime());
                    txtCreateDate = "成为代理日期" + str;
                } catch (Exception e) {
                    txtCreateDate = "";
                }
            }
            // Counts are used verbatim, so the pojo default "0" shows as "0 件".
            lineODNum = supplierProxyPojo.goodsCountOf1m + " 件";
            lineOrderNum = supplierProxyPojo.orderCountOf1m + " 笔";
            lineDealNum = formatPrice(supplierProxyPojo.payAmountOf1m) + " 元";

        }

    }

    /**
     * Non-empty numeric input is reformatted with two decimals, for example "12.5" becomes "12.50"
     * and "1234.567" becomes "1234.57". Empty or unparseable input is returned unchanged.
     */
    private String formatPrice(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {

                DecimalFormat fnum = new DecimalFormat("##0.00");
                value = String.valueOf(fnum.format(Double.parseDouble(value)));
            }

        } catch (Throwable t) {
            
        }
        return value;
    }

    public String getLaunchWWHint(){
        if(data==null){
            return "";
        }
        return String.format("我30天内转发了店内%s商品，下单%s，交易%s，能申请更高代理吗？", data.goodsCountOf1m +"件", data.orderCountOf1m+"笔", formatPrice(data.payAmountOf1m)+"元");
    }

}
