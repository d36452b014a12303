/*
 * Provides two small helpers: one reformats a numeric string to two decimals, and the other wraps
 * a string in a strikethrough span covering all of it.
 */
package com.alibaba.wireless.microsupply.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;

import java.text.DecimalFormat;

public class PriceUtil_v2 {
    static final public String PRICE_PREFIX = "￥";
    /**
     * Uses the same "##0.00" pattern as PriceUtil, so "7" becomes "7.00".
     */
    private static DecimalFormat fnum = new DecimalFormat("##0.00");

    /**
     * Returns the input unchanged when it is null or not a number, since the parse error is
     * swallowed.
     */
    public static String priceFormat(String sPrice){
        try {
            double dPrice = Double.parseDouble(sPrice);
            return fnum.format(dPrice);
        }catch (Throwable t){}
        return sPrice;
    }

    public static CharSequence addLine(String sStr){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(sStr);
        // The exclusive flags keep text later inserted at either edge from being struck.
        builder.setSpan(new StrikethroughSpan(), 0, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
