/*
 * Formats a min/max price pair as display text, according to the price module type. Sku prices
 * show either a range or a single value. Single prices show the minimum. Any other type, or a null
 * price, gives an empty string.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.util;

import android.text.TextUtils;

import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferPriceModel;
import com.alibaba.wireless.microsupply.util.PriceUtil_v2;

public class PriceUtil {
    private static final String PRICE_TYPE_SINGLE = "singlePrice";
    private static final String PRICE_TYPE_SKU = "skuPrice";

    public static String getPriceContent(String priceModuleType, OfferPriceModel.MaxMinPrice price) {
        String ret = "";
        if (price == null) {
            return ret;
        }
        // Example: min "10", max "20" gives the formatted min, "-", then the formatted max. An
        // empty max, or a max equal to min, gives only the formatted min. The equality test
        // compares strings, so "10" and "10.00" still form a range.
        if (PRICE_TYPE_SKU.equals(priceModuleType)) {
            String min = price.getMinPrice();
            String max = price.getMaxPrice();
            if (TextUtils.isEmpty(max) || max.equals(min)) {
                ret = PriceUtil_v2.priceFormat(min);
            } else {
                ret = PriceUtil_v2.priceFormat(price
                        .getMinPrice())
                        + "-"
                        + PriceUtil_v2.priceFormat(price.getMaxPrice());
            }
        } else if (PRICE_TYPE_SINGLE.equals(priceModuleType)) {
            // The maximum is ignored for single prices.
            ret = PriceUtil_v2.priceFormat(price.getMinPrice());
        }
        return ret;
    }

}
