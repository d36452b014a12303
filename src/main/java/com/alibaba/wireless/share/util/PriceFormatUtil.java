/*
 * Builds styled price text for share views: the current price with its amount struck through, and
 * an activity price with a small prefix and a larger amount. A null or empty price gives an empty
 * string.
 */
package com.alibaba.wireless.share.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

public class PriceFormatUtil {

    public static CharSequence formatCurrentPrice(String price){
        if(TextUtils.isEmpty(price)){
            return "";
        }

        String str = "现价：" + '\u00a5' + price;

        StrikethroughSpan span = new StrikethroughSpan();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        // The label and ¥ take indexes 0 to 3, so only the amount is struck; for "12.5" the text
        // has length 8 and the span covers 4 to 8.
        spannableString.setSpan(span,4,str.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static CharSequence formatActivityPrice(String price, boolean needAdd){
        if(TextUtils.isEmpty(price)){
            return "";
        }

        String str;
        if(needAdd) {
            str = "活动价：\u00a5" + price;
        } else {
            str = "\u00a5" + price;
        }

        AbsoluteSizeSpan spanSize1= new AbsoluteSizeSpan(FontSizeUtil.sp2px(12));
        AbsoluteSizeSpan spanSize2= new AbsoluteSizeSpan(FontSizeUtil.sp2px(18));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);

        int span1End ;
        if(needAdd){
            span1End = "活动价：\u00a5".length();
        } else {
            span1End = "\u00a5".length();
        }

        // With needAdd the 12sp part is the label plus ¥ (5 chars), otherwise ¥ alone; for
        // example, "9.9" without the label gives ¥ at 12sp and 9.9, indexes 1 to 4, at 18sp.
        spannableString.setSpan(spanSize1,0,span1End,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(spanSize2,span1End,str.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
