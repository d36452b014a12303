/*
 * Builds price strings for display: numbers are formatted to two decimals with a leading "￥", then
 * wrapped in spans that set color, strikethrough and size. A second group of methods reformats raw
 * price strings into plain strings. The span methods chain downward: discount formatters call unit
 * formatters, which call formatPrice(long or double, color), and all of these end in
 * formatPrice(String, int), which applies the color span. Long prices are counts of hundredths
 * (1235 shows as "￥12.35"), while double prices are shown as given. The plain-string methods parse
 * their input and return it unchanged when parsing fails.
 */
package com.alibaba.wireless.microsupply.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.alibaba.wireless.util.DisplayUtil;

import java.text.DecimalFormat;

public class PriceUtil {
    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 0.5 gives "0.50"
     * and 1234.567 gives "1234.57". It is shared by the four formatPrice overloads that take a
     * number.
     */
    public static DecimalFormat fnum = new DecimalFormat("##0.00");

    public static CharSequence formatPriceWithUnit(double price, String unit) {
        // Rounds to the nearest hundredth after scaling, so 12.349 becomes 1235 hundredths.
        return formatPriceWithUnit(Math.round(price * 100), unit);
    }

    /**
     * Delegates with a null unit, so neither price gets a "/unit" suffix.
     */
    public static CharSequence formatPriceWithDiscount(long origin,
                                                       long discount, int discountColor) {
        return formatPriceWithDiscount(origin, discount, null, discountColor);
    }

    /**
     * Passes a null unit; the String overload then supplies the fixed discount color.
     */
    public static CharSequence formatPriceWithDiscount(long origin,
                                                       long discount) {
        return formatPriceWithDiscount(origin, discount, null);
    }

    /**
     * 格式化折扣价格，不带单位
     * 如果原价和折扣价相等 ，则只显示原价 1d1d1d,否则折扣价显示为#da8f3e，原价为989898、并在原价画中
     */
    public static CharSequence formatDiscountPriceWithoutUnit(double price, double discountPrice) {
        return formatDiscountPriceWithoutUnit(price, discountPrice, "#da8f3e");
    }

    /**
     * 格式化折扣价格，不带单位
     * 如果原价和折扣价相等 ，则只显示原价 1d1d1d,否则折扣价显示为discountPriceColor，原价为989898、并在原价画中
     */
    public static CharSequence formatDiscountPriceWithoutUnit(double price, double discountPrice, String discountPriceColor) {
        // The comparison is exact on doubles. Only identical values take the single-price path, so
        // 9.999 and 10.0 both print "￥10.00" but are still shown as a discount pair.
        if (price == discountPrice) {
            return formatPrice(price, Color.parseColor("#1d1d1d"));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        CharSequence discount = formatPrice(discountPrice, Color.parseColor(discountPriceColor));
        CharSequence origin = formatPrice(price, Color.parseColor("#989898"));
        builder.append(discount);
        builder.append(origin);
        // Both spans start one character past the discount text. With discount "￥8.00" (length 5)
        // and origin "￥10.00", they cover "10.00", leaving the origin's currency sign unstruck and
        // at normal size. No separator is placed between the two prices.
        builder.setSpan(new StrikethroughSpan(), discount.length() + 1, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DisplayUtil.dipToPixel(9f)), discount.length() + 1, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static CharSequence formatPriceWithDiscount(long origin,
                                                       long discount, String unit) {
        return formatPriceWithDiscount(origin, discount, unit, Color.parseColor("#da8f3e"));
    }

    /**
     * 没有折扣 也没有单位 只返回价格
     * 有折扣 或者有单位   显示在一行 拼接
     */
    public static CharSequence formatPriceWithDiscount(long origin,
                                                       long discount, String unit, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        CharSequence discountStr = null;
        if (origin != discount && unit == null)
            discountStr = formatPriceWithUnit(discount, unit, color, Color.parseColor("#999999"));
        else
            discountStr = formatPriceWithUnit(discount, unit, color);

        builder.append(discountStr);
        // The original price follows the discount price with no separator, in grey, and the
        // strikethrough covers the whole appended part including its sign and unit. For example,
        // origin 1000, discount 800 and unit "件" yield "￥8.00/件￥10.00/件" with the second half
        // struck. When the prices are equal, only the discount part is returned.
        if (origin != discount) {
            CharSequence originPrice = formatPriceWithUnit(origin, unit,
                    Color.parseColor("#999999"), Color.parseColor("#999999"));
            builder.append(originPrice);
            builder.setSpan(new StrikethroughSpan(), discountStr.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Supplies the default price color; the next overload adds the grey unit color.
     */
    private static CharSequence formatPriceWithUnit(long price, String unit) {
        return formatPriceWithUnit(price, unit,
                Color.parseColor("#da8f3e"));
    }

    private static CharSequence formatPriceWithUnit(long price, String unit,
                                                    int priceColor) {
        return formatPriceWithUnit(price, unit,
                priceColor, Color.parseColor("#999999"));
    }

    private static CharSequence formatPriceWithUnit(long price, String unit,
                                                    int priceColor, int unitColor) {
        // A null or empty unit returns the bare price. Otherwise "/unit" is appended and colored
        // from the end of the price to the end, so the slash shares the unit color: 1235 with "kg"
        // gives "￥12.35/kg".
        CharSequence priceStr = formatPrice(price, priceColor);
        if (TextUtils.isEmpty(unit)) {
            return priceStr;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(priceStr);
        builder.append("/");
        builder.append(unit);
        builder.setSpan(new ForegroundColorSpan(unitColor),
                priceStr.length(), builder.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }


    /**
     * Double input is formatted as is, so 12.3 gives "￥12.30", unlike the long overloads below.
     */
    public static CharSequence formatPrice(double dprice) {
        String priceStr = "￥" + fnum.format(dprice);
        return formatPrice(priceStr);
    }

    public static CharSequence formatPrice(double dprice, int priceColor) {
        String priceStr = "￥" + fnum.format(dprice);
        return formatPrice(priceStr, priceColor);
    }

    /**
     * Long input is in hundredths. Dividing by 100.00 forces floating division, so 1235 gives
     * "￥12.35" rather than the integer 12.
     */
    public static CharSequence formatPrice(long lprice) {
        String priceStr = "￥" + fnum.format(lprice / 100.00);
        return formatPrice(priceStr);
    }

    public static CharSequence formatPrice(long lprice, int priceColor) {
        String priceStr = "￥" + fnum.format(lprice / 100.00);
        return formatPrice(priceStr, priceColor);
    }

    public static CharSequence formatPrice(String priceTag) {
        return formatPrice(priceTag, Color.parseColor("#da8f3e"));
    }

    /**
     * The span's end is inclusive, so text later inserted right at the end of the price also takes
     * the color. A builder is returned so callers can append text and add further spans.
     */
    public static CharSequence formatPrice(String priceTag, int priceColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(priceTag);
        ForegroundColorSpan fcsBuilder = new ForegroundColorSpan(priceColor);
        builder.setSpan(fcsBuilder, 0, priceTag.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Parses as float and reformats to two decimals, so "3.1" gives "3.10". Null, empty or
     * non-numeric input is returned unchanged because the catch swallows the parse error.
     */
    public static String price2Format(String strPrice) {
        try {
            DecimalFormat df = new DecimalFormat("##0.00");
            strPrice = df.format(Float.parseFloat(strPrice));
        } catch (Throwable t) {
        }
        return strPrice;
    }

    /**
     * Returns the magnitude, so "-3.5" gives 3.5. Anything unparseable, including null, yields 0.
     */
    public static double absPrice(String strPrice) {
        double n = 0;
        try {
            n = Math.abs(Double.parseDouble(strPrice));
        } catch (Throwable t) {
        }
        return n;
    }

    public static String price2str(String strPrice) {
        try {
            // Null or empty input is returned unchanged, as is any string that fails to parse.
            if (!TextUtils.isEmpty(strPrice)) {
                double dvi = Double.parseDouble(strPrice);
                DecimalFormat m;
                // Values above 9999.99 are shown in units of ten thousand with the "万" suffix:
                // "25000" becomes 2.5 and then "2.50 万". "12.5" stays below the threshold and
                // becomes "12.50".
                if (dvi > 9999.99f) {
                    dvi = dvi / 10000;
                    m = new DecimalFormat("##0.00 万");
                } else {
                    m = new DecimalFormat("##0.00");
                }
                strPrice = String.valueOf(m.format(dvi));
            }
        } catch (Throwable t) {
        }
        return strPrice;
    }

    // 获得金额小数（包括小数点）
    public static String getPriceDecimals(String strPrice) {
        // Parses, pads to two decimals, then keeps everything from the decimal point on, so "12.5"
        // becomes "12.50" and returns ".50". On any failure the input is returned, and a null
        // input becomes the text "null" through the string concatenation.
        String decimals = strPrice;
        try {
            DecimalFormat df = new DecimalFormat("##0.00");
            decimals = df.format(Double.parseDouble(strPrice));
            // 截取小数
            decimals = decimals.substring(
                    decimals.indexOf("."), decimals.length());
        } catch (Throwable t) {
            decimals = strPrice + "";
        }
        return decimals;
    }

    // 美元格式化
    public static String price2USFormat(String strPrice) {
        try {
            // Casting to long drops the fraction toward zero, so "12345.9" becomes 12345. Negative
            // values are below 10000 and come back without separators.
            long priceNum = ((long) Double.parseDouble(strPrice));
            if (priceNum < 10000) {
                return String.valueOf(priceNum);
            }
            if (priceNum < 1000000) {
                StringBuffer sb = new StringBuffer();
                sb.append(priceNum);
                // Five- and six-digit values get one comma three places from the right, so 123456
                // becomes "123,456".
                sb.insert(sb.length() - 3, ",");
                strPrice = sb.toString();
                return strPrice;
            }
            if (priceNum < 1000000000) {
                StringBuffer sb = new StringBuffer();
                sb.append(priceNum);
                // The first insert lengthens the buffer by one, so the second insert at length
                // minus 3 still lands before the last three digits: "123456789" becomes
                // "123,456789", then "123,456,789".
                sb.insert(sb.length() - 6, ",");
                sb.insert(sb.length() - 3, ",");
                strPrice = sb.toString();
                return strPrice;
            }
        } catch (Throwable t) {
        }
        // Reached for values of a billion or more and for unparseable input; both return the
        // original string, fraction included.
        return strPrice;
    }
}
