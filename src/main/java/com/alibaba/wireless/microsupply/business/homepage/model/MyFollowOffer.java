/*
 * Holds one follow-feed entry parsed from an MTOP response and exposes display values to data
 * binding through UIField fields and getters. buildData has to run before binding to fill the two
 * observable fields. The getters compute price text, visibility, layout and the cover image fresh
 * on each call. feedType picks the visibility and the layout, and mediaType further splits the
 * layout for feeds that are neither GOODS nor DYNAMIC. A missing or zero price range renders as
 * grey placeholder text.
 */
package com.alibaba.wireless.microsupply.business.homepage.model;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyFollowOffer implements IMTOPDataObject {

    /**
     * Values of feedType.
     */
    public static int GOODS   = 0;
    public static int DYNAMIC = 1;
    public static int DYNAMIC_NEW = 2;

    //文
    public static int TYPE_PICTURE = 0;
    //视频
    public static int TYPE_VIDEO = 1;

    /**
     * Parsed by modifiedTime with Timestamp.valueOf, which expects the form yyyy-mm-dd hh:mm:ss
     * with optional fractional seconds.
     */
    public String                gmtModified;
    @UIField(bindKey = "detail")
    public String                description;
    @UIField(bindKey = "images")
    public List<String>          images;

    public String                retailMinGoodsPrice;
    public String                retailMaxGoodsPrice;
    @UIField(bindKey = "canBeFowrard")
    public boolean               canBeForwarded;

    /**
     * Zero means unknown; getTime then shows placeholder text instead of a formatted time.
     */
    public long                  publishTimeStamp;

    public long                  offerId;

    public String                microMinGoodsPrice;

    public String                microMaxGoodsPrice;

    public long                  id;

    /**
     * Any non-zero value makes getTopShow return "visible".
     */
    public int                   top;

    @UIField(bindKey = "headPath")
    public String                supplierIcon;

    /**
     * A value of 1 means already forwarded, and buildData checks it before feedType.
     */
    public int                   isForward;

    @UIField(bindKey = "name")
    public String                supplierName;

    public String                loginID;

    public String                supplierUrl;

    public int                   feedType;

    /**
     * 是否显示时间的标示位
     */
    public OBField<Boolean> timeVisibility = new OBField<>();

    public OBField<String> forward = new OBField<>();

    public int videoStatus;

    /**
     * When set, it replaces the micro prices in getProxy and the label in getProxyText.
     */
    public SingleOfferBenefit singleOfferBenefit;
    public int imgCount;//图片个数

    public int mediaType;//视频/图片

    public long videoId;//视频ID


    /**
     * Sets the forward label by priority: already forwarded, then GOODS, then any other type. For
     * example, isForward 0 with feedType DYNAMIC gets the plain forward label.
     */
    public void buildData() {
        timeVisibility.set(true);
        if (isForward == 1) {
            forward.set("已转发");
        } else if (feedType == GOODS) {
            forward.set("转发售卖");
        } else {
            forward.set("转发");
        }
    }


    public long modifiedTime() {
        long time = 0;
        if (!TextUtils.isEmpty(gmtModified)) {
            try {
                // A missing or badly formatted value is caught, and the method returns 0.
                Timestamp ts = Timestamp.valueOf(gmtModified);
                time = ts.getTime();
            } catch(Exception e){
                e.printStackTrace();
            }

        }
        return time;
    }

    @UIField(bindKey = "time")
    public String getTime() {
        return publishTimeStamp == 0 ? "未知" : "" + UIUtil.getFormatTime(publishTimeStamp);
    }

    @UIField(bindKey = "topShow")
        public String getTopShow() {
        // Returns the strings "gone" and "visible", while the two visibility getters below return
        // View constants.
        if (top == 0) {
            return "gone";
        }
        return "visible";
    }


    @UIField(bindKey = "proxyVisible")
    public Object getProxyVisible(){
        // Only DYNAMIC hides the proxy price; both GOODS and DYNAMIC_NEW show it.
        if(feedType == DYNAMIC){
            return View.GONE;
        }else{
            return View.VISIBLE;
        }
    }

    @UIField(bindKey = "retailVisible")
    public Object getRetailVisible(){
        if(feedType == DYNAMIC ){
            return View.GONE;
        }else{
            return View.VISIBLE;
        }
    }


    @UIField(bindKey = "proxy")
    public CharSequence getProxy() {

        SpannableStringBuilder price = new SpannableStringBuilder();
        if(singleOfferBenefit!=null){
            // Overwrites the micro price fields on each call, so they hold the after-benefit
            // prices from then on.
            microMinGoodsPrice = String.valueOf(singleOfferBenefit.minPriceAfterBenefit);
            microMaxGoodsPrice = String.valueOf(singleOfferBenefit.maxPriceAfterBenefit);
        }
        // The placeholder is used when both prices are null or both are "0". The span covers
        // characters 0 to 2, which is the two-character placeholder, and colours it #999999.
        if ((microMinGoodsPrice == null && microMaxGoodsPrice == null)||
                ("0".equals(microMinGoodsPrice)&&"0".equals(microMaxGoodsPrice))) {
            price.append("暂无");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            price.setSpan(colorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            price.append("￥");
            price.append(PriceUtil.formatPrice(microMinGoodsPrice != null ? microMinGoodsPrice : microMaxGoodsPrice));
            // Equal prices show one value, and so does a missing min. For min "10" and max "15" it
            // shows ￥, the formatted 10, "-", then the formatted 15.
            if (microMinGoodsPrice != null && !TextUtils.equals(microMinGoodsPrice, microMaxGoodsPrice)) {
                price.append("-");
                price.append(PriceUtil.formatPrice(microMaxGoodsPrice));
            }

        }

        return price;
    }

    @UIField(bindKey = "proxyText")
    public CharSequence getProxyText(){
        CharSequence sequence;
        if(singleOfferBenefit!=null){
            List<String> tags = new ArrayList<>();
            tags.add(singleOfferBenefit.displayText);
            // Uses the benefit's display text as a single tag in place of the default label.
            sequence = TagUtil.decoratePrefixStringWithTags("", tags, 10, 15);
        }else{
            sequence = "微商代理价";
        }
        return sequence;
    }

    @UIField(bindKey = "retail")
    public CharSequence getRetail() {
        SpannableStringBuilder price = new SpannableStringBuilder();

        // Unlike getProxy, both prices set to "0.0" also count as no price.
        if ((retailMinGoodsPrice == null && retailMaxGoodsPrice == null) ||
                ("0".equals(retailMinGoodsPrice) && "0".equals(retailMaxGoodsPrice))
                 || ("0.0".equals(retailMinGoodsPrice) && "0.0".equals(retailMaxGoodsPrice))) {
            price.append("暂无");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            price.setSpan(colorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            price.append("￥");
            price.append(PriceUtil.formatPrice(retailMinGoodsPrice));
            // Equal prices show one value. Min "8" and max "8" give ￥ followed by the formatted 8.
            if (!retailMinGoodsPrice.equals(retailMaxGoodsPrice)) {
                price.append("-");
                price.append(PriceUtil.formatPrice(retailMaxGoodsPrice));
            }


        }

        return price;
    }


    @UIField(bindKey = "itemLayout")
    public int getLayout(){
       // GOODS and DYNAMIC share one layout. Other types use the text layout for pictures and the
       // video layout for any other mediaType.
       if (feedType == GOODS || feedType == DYNAMIC){
            return R.layout.home_follow_item;
       }else{
            if(mediaType== TYPE_PICTURE) {
                return R.layout.home_follow_item_text;
            }else{
                return R.layout.home_follow_item_video;
            }
       }

    }

    @UIField(bindKey = "videoimage")
    public String getVideoimage(){
        // The first image serves as the video cover; "" when there are no images.
        return images != null && images.size() > 0 ? images.get(0) : "";
    }

}
