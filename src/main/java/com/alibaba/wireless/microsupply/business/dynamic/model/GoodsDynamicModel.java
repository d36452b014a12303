/*
 * Describes one offer row in the feed detail and computes its display values. Plain fields are
 * filled from the response. Methods marked with UIField produce the row's content text with a
 * status tag, the image, the proxy label and price, the retail price and the tag area visibility.
 * singleOfferBenefit starts null and is set by DynamicDetailUIModel after the tag lookup, which
 * then changes the proxy label and price.
 */
package com.alibaba.wireless.microsupply.business.dynamic.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsDynamicModel implements IMTOPDataObject {

    public long id;
    public String description;
    public long offerId;
    @UIField(bindKey = "tagDes")
    public String jdDescription;
    public String jdPrice;

    public String supplierIcon;
    public String loginID;
    public List<String> images;

    public String retailMinGoodsPrice;
    public String retailMaxGoodsPrice;
    public String microMinGoodsPrice;
    public String microMaxGoodsPrice;
    public SingleOfferBenefit singleOfferBenefit;
    public long publishTimeStamp;
    public int offerStatus;
    public int imgCount;
    public int feedType;
    public int offerType;

    public String supplierName;
    public int isForward;

    @UIField(bindKey = "content")
    public CharSequence getDeatil(){
        if(offerStatus == 1 || offerStatus == 2){
            return TagUtil.getDisableTagInFront("已下架",description,12,14);
        } else if (offerStatus == 3){
            return TagUtil.getDisableTagInFront("已删除",description,12,14);
        } else {
            return description;
        }
    }

    @UIField(bindKey = "iamgeUrl")
    public String imageUrl() {
        // Falls back to the supplier icon when images is null or empty, or when its first entry is
        // empty.
        return images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0)) ? images.get(0) : supplierIcon;
    }

    @UIField(bindKey = "textweishang")
    public CharSequence getProxyText() {
        CharSequence result = "微商代理价";
        if (singleOfferBenefit != null) {
            List<String> tagsList = new ArrayList<>();
            tagsList.add(singleOfferBenefit.displayText);
            result = TagUtil.decoratePrefixStringWithTags("", tagsList, 10, 15);
        }

        return result;
    }

    @UIField(bindKey = "priceweishang")
    public CharSequence getProxy() {
        SpannableStringBuilder price = new SpannableStringBuilder();
        if (singleOfferBenefit != null) {
            microMinGoodsPrice = String.valueOf(singleOfferBenefit.minPriceAfterBenefit);
            microMaxGoodsPrice = String.valueOf(singleOfferBenefit.maxPriceAfterBenefit);
        }

        if ((microMinGoodsPrice == null && microMaxGoodsPrice == null) || ("0".equals(microMinGoodsPrice) && "0".equals(microMaxGoodsPrice))) {
            price.append("暂无");
            // The span covers both appended characters, colouring the whole placeholder #999999.
            price.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // A missing min shows the max alone.
            String min = microMinGoodsPrice != null ? microMinGoodsPrice : microMaxGoodsPrice;
            price.append("￥");
            price.append(PriceUtil.formatPrice(formatPrice(min)));
            // Equal bounds collapse to one price, so a min and max of 8 show only the sign and one
            // formatted price.
            if (!min.equals(microMaxGoodsPrice)) {
                price.append("-");
                price.append(PriceUtil.formatPrice(formatPrice(microMaxGoodsPrice)));
            }
        }
        return price;
    }

    @UIField(bindKey = "pricelingshou")
    public CharSequence getRetail() {
        SpannableStringBuilder price = new SpannableStringBuilder();
        if ((retailMinGoodsPrice == null && retailMaxGoodsPrice == null) || ("0".equals(retailMinGoodsPrice) && "0".equals(retailMaxGoodsPrice))) {
            price.append("暂无");
            price.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String min = retailMinGoodsPrice != null ? retailMinGoodsPrice : retailMaxGoodsPrice;
            price.append("￥");
            price.append(PriceUtil.formatPrice(formatPrice(min)));
            if (!min.equals(retailMaxGoodsPrice)) {
                price.append("-");
                price.append(PriceUtil.formatPrice(formatPrice(retailMaxGoodsPrice)));
            }
        }
        return price;
    }

    /**
     * Normalizes a numeric string to at least one integer digit and exactly two decimals: 12.5
     * becomes 12.50 and .5 becomes 0.50; null or empty input is returned unchanged.
     */
    private String formatPrice(String price) {
        try {
            if (!TextUtils.isEmpty(price)) {
                DecimalFormat fnum = new DecimalFormat("##0.00");
                return String.valueOf(fnum.format(Double.parseDouble(price)));
            }
        } catch (Throwable e) {
            // unparsable prices are shown as they are
        }
        return price;
    }


    @UIField(bindKey = "contentVisibility")
    public boolean contentVisibility() {
        // True whenever either tag field is empty, the exact opposite of tagVisibility, so the
        // plain content and the tag area are never both shown.
        return TextUtils.isEmpty(jdDescription) || TextUtils.isEmpty(jdPrice);
    }

    @UIField(bindKey = "tagVisibility")
    public boolean tagVisibility() {
        return !TextUtils.isEmpty(jdDescription) && !TextUtils.isEmpty(jdPrice);
    }

    @UIField(bindKey = "tagContentVisibility")
    public boolean tagContentVisibility(){
        return !TextUtils.isEmpty(jdDescription) && !TextUtils.isEmpty(jdPrice);
    }

    @UIField(bindKey = "tagPrice")
    public CharSequence tagPrice() {
        return jdPrice;
    }

}
