/*
 * Holds one feed entry from the MTOP response and exposes it to the layout binder, with UIField
 * fields and getters mapped to bind keys such as "proxy", "retail" and "itemLayout". buildData
 * fills the observable fields once an entry is built. MyFollowUIModel may set singleOfferBenefit
 * later, after which getProxy and getProxyText show the benefit prices and tag. The getters derive
 * visibility, price text and layout from feedType, mediaType and the price strings, and getProxy
 * also writes the benefit prices back into the micro price fields.
 */
package com.alibaba.wireless.microsupply.feed.home.model;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyFollowOffer implements IMTOPDataObject {

    /**
     * These values are compared with feedType; GOODS is 0 because it has no initializer.
     */
    public static int GOODS;
    public static int DYNAMIC = 1;
    public static int DYNAMIC_NEW = 2;
    /**
     * These values are compared with mediaType in getLayout.
     */
    public static int TYPE_PICTURE = 0;
    public static int TYPE_VIDEO = 1;

    public long offerId;
    @UIField(bindKey = "images")
    public List<String> images;
    @UIField(bindKey = "detail")
    public String description;
    public String loginID;
    @UIField(bindKey = "headPath")
    public String supplierIcon;
    @UIField(bindKey = "name")
    public String supplierName;
    @UIField(bindKey = "canBeFowrard")
    public boolean canBeForwarded;
    /**
     * Prices arrive as strings; both null, or both "0", shows the grey placeholder instead of a
     * price.
     */
    public String microMinGoodsPrice;
    public String microMaxGoodsPrice;
    public String retailMinGoodsPrice;
    public String retailMaxGoodsPrice;
    /**
     * These fields are observable, so setting them in buildData updates the views bound to them.
     */
    public OBField<Boolean> timeVisibility = new OBField<>();
    public OBField<String> forward = new OBField<>();
    public String supplierUrl;
    public long videoId;
    public int videoStatus;
    /**
     * 是否置顶: 1置顶  0不置顶
     */
    public int top;
    /**
     * 动态类型，取值见 GOODS、DYNAMIC、DYNAMIC_NEW
     */
    public int feedType;
    /**
     * 0：图文类型 1：视频类型
     */
    public int mediaType;
    /**
     * 0：未转发 1：已转发
     */
    public int isForward;
    /**
     * Parsed by modifiedTime with Timestamp.valueOf, which expects the JDBC form yyyy-[m]m-[d]d
     * hh:mm:ss[.f...].
     */
    public String gmtModified;
    /**
     * getTime shows a value of 0 as the unknown-time text.
     */
    public long publishTimeStamp;
    public long id;
    /**
     * Can exceed images.size(); for non-video entries with more than 9 images,
     * MyFollowUIModel.build pads images with "" up to this count.
     */
    public int imgCount;
    /**
     * Stays null until the asynchronous tag lookup in MyFollowUIModel finds a benefit for this
     * offerId.
     */
    public SingleOfferBenefit singleOfferBenefit;

    /**
     * Label choice: isForward 1 gives the already-forwarded label whatever the feedType; otherwise
     * GOODS gets the forward-to-sell label and every other feedType gets the plain forward label.
     */
    public void buildData() {
        timeVisibility.set(true);
        if (isForward == 1) {
            forward.set("已转发");
        } else {
            if (feedType == GOODS) {
                forward.set("转发卖货");
            } else {
                forward.set("转发");
            }
        }
    }

    /**
     * Returns gmtModified in epoch milliseconds, or 0 when it is empty or fails to parse, because
     * the exception is caught and logged.
     */
    public long modifiedTime() {
        long modified = 0;
        try {
            if (!TextUtils.isEmpty(gmtModified)) {
                Timestamp timestamp = Timestamp.valueOf(gmtModified);
                modified = timestamp.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return modified;
        }
        return modified;
    }

    @UIField(bindKey = "time")
    public String getTime() {
        String time = "";
        if (publishTimeStamp == 0) {
            time = "未知";
        } else {
            time += UIUtil.getFormatTime(publishTimeStamp);
        }
        return time;
    }

    /**
     * Returns visibility as the strings "gone" and "visible", and any nonzero top shows the
     * marker. Entries that pass through MyFollowUIModel.build have top reset to 0.
     */
    @UIField(bindKey = "topShow")
    public String getTopShow() {
        String show = "gone";
        if (top == 0) {
            show = "gone";
        } else {
            show = "visible";
        }
        return show;
    }

    @UIField(bindKey = "proxyVisible")
    public Object getProxyVisible() {
        int proxy = View.VISIBLE;
        // Only DYNAMIC (1) hides the row, while GOODS and DYNAMIC_NEW show it; getRetailVisible
        // uses the same rule.
        if (feedType == DYNAMIC) {
            proxy = View.GONE;
        } else {
            proxy = View.VISIBLE;
        }
        return proxy;
    }

    @UIField(bindKey = "retailVisible")
    public Object getRetailVisible() {
        int proxy = View.VISIBLE;
        if (feedType == DYNAMIC) {
            proxy = View.GONE;
        } else {
            proxy = View.VISIBLE;
        }
        return proxy;
    }

    @UIField(bindKey = "proxy")
    public CharSequence getProxy() {
        SpannableStringBuilder radioTag = new SpannableStringBuilder();

        // Overwrites the stored micro prices, so once a benefit is set the raw prices are gone for
        // all later calls.
        if (singleOfferBenefit != null) {
            microMinGoodsPrice = String.valueOf(singleOfferBenefit.minPriceAfterBenefit);
            microMaxGoodsPrice = String.valueOf(singleOfferBenefit.maxPriceAfterBenefit);
        }
        // && binds tighter than ||, so the placeholder shows only when both prices are null or
        // both are exactly "0". A null min with a max of "0" falls through and renders "￥" plus
        // the formatted "0".
        if (microMinGoodsPrice == null
                && microMaxGoodsPrice == null
                || ("0".equals(microMinGoodsPrice) && "0".equals(microMaxGoodsPrice))) {
            radioTag = radioTag.append("暂无");
            // Applies the grey colour to the placeholder characters only.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    Color.parseColor("#999999"));
            radioTag.setSpan(colorSpan, 0, "暂无".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Gives "￥<min>" and adds "-<max>" only when the two strings differ. For example, "10"
            // and "20" render as a range, while "10" and "10" render as one price. A missing min
            // shows the max alone.
            String min = microMinGoodsPrice != null ? microMinGoodsPrice : microMaxGoodsPrice;
            radioTag = radioTag.append("￥");
            radioTag = radioTag.append(PriceUtil.formatPrice(min));
            if (!TextUtils.equals(min, microMaxGoodsPrice)) {
                String range = "-";
                radioTag = radioTag.append(range);
                radioTag = radioTag.append(PriceUtil.formatPrice(microMaxGoodsPrice));
            }
        }
        return radioTag;

    }

    @UIField(bindKey = "proxyText")
    public CharSequence getProxyText() {
        // With a benefit, its displayText becomes a single tag through TagUtil; without one, the
        // fixed agent-price label is shown.
        if (singleOfferBenefit != null) {
            List<String> tagList = new ArrayList<>();
            tagList.add(singleOfferBenefit.displayText);
            return TagUtil.decoratePrefixStringWithTags("", tagList, 10, 15);
        } else {
            return "微商代理价";
        }
    }

    @UIField(bindKey = "retail")
    public CharSequence getRetail() {
        SpannableStringBuilder radioTag = new SpannableStringBuilder();
        // Works like getProxy without the benefit override, and both prices being "0.0" also
        // counts as no price.
        if ((retailMinGoodsPrice == null
                && retailMaxGoodsPrice == null)
                || ("0".equals(retailMinGoodsPrice) && "0".equals(retailMaxGoodsPrice))
                || ("0.0".equals(retailMinGoodsPrice) && "0.0".equals(retailMaxGoodsPrice))) {
            radioTag = radioTag.append("暂无");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    Color.parseColor("#999999"));
            radioTag.setSpan(colorSpan, 0, "暂无".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Falls back to the max when min is null; for example, a null min with a max of "25"
            // yields "￥" and the formatted "25" with no range part.
            String min = retailMinGoodsPrice != null ? retailMinGoodsPrice : retailMaxGoodsPrice;
            radioTag = radioTag.append("￥");
            radioTag = radioTag.append(PriceUtil.formatPrice(min));
            if (!TextUtils.equals(min, retailMaxGoodsPrice)) {
                String range = "-";
                radioTag = radioTag.append(range);
                radioTag = radioTag.append(PriceUtil.formatPrice(retailMaxGoodsPrice));
            }
        }
        return radioTag;
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        int layout = 0;
        // GOODS and DYNAMIC share one layout. Other feed types choose by mediaType, and any value
        // other than TYPE_PICTURE takes the video layout.
        if (feedType == GOODS || feedType == DYNAMIC) {
            layout = R.layout.home_follow_item;
        } else {
            if (mediaType == TYPE_PICTURE) {
                layout = R.layout.home_follow_item_text;
            } else {
                layout = R.layout.home_follow_item_video;
            }
        }
        return layout;
    }

    @UIField(bindKey = "videoimage")
    public String getVideoimage() {
        // The first image serves as the video cover; returns "" when there are no images.
        String image = "";
        if (images != null && images.size() > 0) {
            image = images.get(0);
        }
        return image;
    }
}
