/*
 * One offer shown in a feed, parsed from mtop data, whose UIField methods work out the bound text
 * each time they are read. The description gets a status tag in front for status codes 1 to 3. The
 * micro and retail prices each show as a single value, a range or a coloured placeholder. An
 * attached SingleOfferBenefit replaces both the micro price label and the micro prices. The jd
 * fields switch the layout between plain content and a tag view.
 */
package com.alibaba.wireless.microsupply.feed.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GoodsDynamicModel implements IMTOPDataObject{

    public long id;

    public String description;

    public long publishTimeStamp;

    public List<String> images;

    public String microMinGoodsPrice;

    public String microMaxGoodsPrice;

    public String retailMinGoodsPrice;

    public String retailMaxGoodsPrice;

    public long offerId;

    public String supplierIcon;

    public String supplierName;

    public int offerType;

    public int imgCount;

    public int isForward;

    @UIField(bindKey = "iamgeUrl")
    public String imageUrl(){
        // Uses the first image, falling back to supplierIcon when there is no first image or it is empty.
        if(images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
            return images.get(0);
        }
        return supplierIcon;
    }

    public String loginID;

    public int feedType;

    public int offerStatus;

    public SingleOfferBenefit singleOfferBenefit;

    @UIField(bindKey = "content")
    public CharSequence getDeatil(){
        // status 1 and 2 are shown as off the shelf, 3 as deleted
        if(offerStatus == 1 || offerStatus == 2){
            return TagUtil.getDisableTagInFront("已下架", description, 12, 14);
        } else if(offerStatus == 3){
            return TagUtil.getDisableTagInFront("已删除", description, 12, 14);
        }else{
            return description;
        }
    }

    @UIField(bindKey = "textweishang")
    public CharSequence getProxyText(){
        // The benefit's displayText is shown as a single tag on an empty prefix; the two numbers
        // are passed to TagUtil as they are.
        if(singleOfferBenefit != null){
            List<String> tagTitles = new ArrayList<>();
            tagTitles.add(singleOfferBenefit.displayText);
            return TagUtil.decoratePrefixStringWithTags("", tagTitles, 10, 15);
        }else {
            return "微商代理价";
        }
    }

    @UIField(bindKey = "priceweishang")
    public CharSequence getProxy(){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The benefit prices are written into the micro price fields themselves, so they stay
        // replaced even if singleOfferBenefit is cleared later.
        if(singleOfferBenefit != null){
            microMinGoodsPrice = String.valueOf(singleOfferBenefit.minPriceAfterBenefit);
            microMaxGoodsPrice = String.valueOf(singleOfferBenefit.maxPriceAfterBenefit);
        }
        // The placeholder is used when both prices are null or both are exactly "0"; its colour
        // span covers [0, 2), the two characters appended below.
        if ((microMinGoodsPrice == null && microMaxGoodsPrice == null) || ("0".equals(microMinGoodsPrice) && "0".equals(microMaxGoodsPrice))) {
            ssb.append("暂无");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
            ssb.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }
        // A missing min shows the max alone.
        String min = microMinGoodsPrice != null ? microMinGoodsPrice : microMaxGoodsPrice;
        ssb.append("￥");
        ssb.append(PriceUtil.formatPrice(formatPrice(min)));
        // The raw strings are compared, not the formatted ones: min "10" with max "10" shows one
        // price, while "10" with "10.0" still shows a range.
        if (TextUtils.equals(min, microMaxGoodsPrice)) {
            return ssb;
        }
        ssb.append("-");
        ssb.append(PriceUtil.formatPrice(formatPrice(microMaxGoodsPrice)));
        return ssb;
    }

    @UIField(bindKey = "pricelingshou")
    public CharSequence getRetail(){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Same placeholder and range rules as getProxy, applied to the retail prices, with no
        // benefit override.
        if ((retailMinGoodsPrice == null && retailMaxGoodsPrice == null) || ("0".equals(retailMinGoodsPrice) && "0"
                .equals(retailMaxGoodsPrice))) {
            ssb.append("暂无");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));
            ssb.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }
        String min = retailMinGoodsPrice != null ? retailMinGoodsPrice : retailMaxGoodsPrice;
        ssb.append("￥");
        ssb.append(PriceUtil.formatPrice(formatPrice(min)));
        if (TextUtils.equals(min, retailMaxGoodsPrice)) {
            return ssb;
        }
        ssb.append("-");
        ssb.append(PriceUtil.formatPrice(formatPrice(retailMaxGoodsPrice)));
        return ssb;
    }


    /**
     * Formats with the pattern "##0.00" to exactly two decimals: "5" becomes "5.00" and "0.456"
     * becomes "0.46". Null or empty input, and text that fails to parse such as "abc", are
     * returned unchanged.
     */
    private String formatPrice(String price){
        try{
            if(!TextUtils.isEmpty(price)) {
                DecimalFormat format = new DecimalFormat("##0.00");
                return String.valueOf(format.format(Double.parseDouble(price)));
            }else{
                return price;
            }
        }catch (Throwable throwable){
            return price;
        }
    }

    @UIField(bindKey = "tagDes")
    public String jdDescription;

    public String jdPrice;

    @UIField(bindKey = "tagPrice")
    public CharSequence tagPrice(){
        return jdPrice;
    }

    @UIField(bindKey = "contentVisibility")
    public boolean contentVisibility(){
        // True when either jd field is empty, which is the exact negation of tagVisibility and
        // tagContentVisibility, so exactly one of the two layouts is chosen.
        return TextUtils.isEmpty(jdDescription) || TextUtils.isEmpty(jdPrice);
    }

    @UIField(bindKey = "tagVisibility")
    public boolean tagVisibility(){
        return !TextUtils.isEmpty(jdDescription) && !TextUtils.isEmpty(jdPrice);
    }

    @UIField(bindKey = "tagContentVisibility")
    public boolean tagContentVisibility(){
        return !TextUtils.isEmpty(jdDescription) && !TextUtils.isEmpty(jdPrice);
    }
}
