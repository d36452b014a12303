/*
 * Holds one supplier feed entry as received over MTOP and exposes display values to the MVVM
 * layer. Fields tagged with @UIField are bound by key, and the annotated getters derive
 * visibility, layout, time and price text from feedType, mediaType, top and the price fields.
 * buildData must run before the entry is wrapped for display, since it fills the observable
 * forward label and time flag. singleOfferBenefit starts null and may be attached later; once it
 * is set, getProxy reads its after-benefit prices and getProxyText shows its display text.
 */
package com.alibaba.wireless.microsupply.supplier.detail.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.microsupply.supplier.R;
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

    public static int TYPE_VIDEO = 1;//1表示视频
    public static int TYPE_PICTURE = 0;//0表示图片

    //dynamic 供应商动态 goods 货品 null:供应商视频
    public static int DYNAMIC = 1;
    public static int DYNAMIC_NEW = 2;
    /**
     * Uninitialised, so it holds 0 and matches any feedType of 0 in buildData and getLayout.
     */
    public static int GOODS;//0

    @UIField(bindKey = "images")
    public List<String> images;


    public int imgCount;

    public long offerId;
    public long id;
    @UIField(bindKey = "detail")
    public String description;
    public String loginID;
    @UIField(bindKey = "name")
    public String supplierName;
    public String gmtModified;
    @UIField(bindKey = "headPath")
    public String supplierIcon;
    public String microMinGoodsPrice;
    public String microMaxGoodsPrice;
    public String retailMinGoodsPrice;
    public String retailMaxGoodsPrice;
    public String supplierUrl;
    public SingleOfferBenefit singleOfferBenefit;
    @UIField(bindKey = "canBeFowrard")
    public boolean canBeForwarded;

    public int isForward;
    public long publishTimeStamp;
    /**
     * 0为图片，1为视频
     */
    public int mediaType;
    public int feedType;
    public int videoStatus;


    public int top;//置顶状态，0默认 1置顶

    public long videoId;


    @UIField(bindKey = "time")
    public String getTime() {
        // A zero timestamp means no publish time was supplied, so placeholder text is returned
        // instead of a formatted time.
        if (publishTimeStamp == 0) {
            return "未知";
        }
        return "" + UIUtil.getFormatTime(publishTimeStamp);
    }

    @UIField(bindKey = "topShow")
    public String getTopShow() {
        // Returns the visibility as a string keyword, unlike the View constants used by
        // proxyVisible; any non-zero top counts as pinned.
        if (top == 0) return "gone";
        return "visible";
    }

    @UIField(bindKey = "proxyVisible")
    public Object getProxyVisible() {
        // Dynamic posts hide the proxy price row, and getRetailVisible hides the retail row the
        // same way; every other feedType shows both.
        if (feedType == DYNAMIC) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    @UIField(bindKey = "retailVisible")
    public Object getRetailVisible() {
        if (feedType == DYNAMIC) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    @UIField(bindKey = "proxy")
    public CharSequence getProxy() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // When a benefit is attached, its after-benefit prices overwrite the proxy price fields,
        // so the new values stay in those fields after this call.
        if (singleOfferBenefit != null) {
            microMinGoodsPrice = String.valueOf(singleOfferBenefit.minPriceAfterBenefit);
            microMaxGoodsPrice = String.valueOf(singleOfferBenefit.maxPriceAfterBenefit);
        }

        // The placeholder appears when both bounds are null or both are the string "0"; a single
        // null bound still yields a price.
        if ((microMinGoodsPrice == null && microMaxGoodsPrice == null) || ("0".equals(microMinGoodsPrice) && "0".equals(microMaxGoodsPrice))) {
            builder.append("暂无");
            // Colours exactly the two characters of the placeholder.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // A missing min shows the max alone.
            String min = microMinGoodsPrice != null ? microMinGoodsPrice : microMaxGoodsPrice;
            builder.append("￥");
            builder.append(PriceUtil.formatPrice(min));
            // Example: min null and max "20" make min "20", which equals max, so only ￥ and the
            // formatted 20 are shown; min "10" and max "20" give a range joined by a dash.
            if (min.equals(microMaxGoodsPrice)) {
                return builder;
            }
            builder.append("-");
            builder.append(PriceUtil.formatPrice(microMaxGoodsPrice));
        }
        return builder;
    }

    @UIField(bindKey = "proxyText")
    public CharSequence getProxyText() {
        if (singleOfferBenefit != null) {
            List<String> tagList = new ArrayList<>();
            // The benefit's display text becomes the only tag, decorated onto an empty prefix;
            // without a benefit a fixed label is returned.
            tagList.add(singleOfferBenefit.displayText);
            return TagUtil.decoratePrefixStringWithTags("", tagList, 10, 15);
        } else {
            return "微商代理价";
        }
    }


    @UIField(bindKey = "retail")
    public CharSequence getRetail() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Unlike getProxy, a pair of "0.0" strings also counts as no price here.
        if ((retailMinGoodsPrice == null && retailMaxGoodsPrice == null) || ("0".equals(retailMinGoodsPrice) && "0".equals(retailMaxGoodsPrice))
                || ("0.0".equals(retailMinGoodsPrice) && "0.0".equals(retailMaxGoodsPrice))) {
            builder.append("暂无");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String min = retailMinGoodsPrice != null ? retailMinGoodsPrice : retailMaxGoodsPrice;
            builder.append("￥");
            builder.append(PriceUtil.formatPrice(min));
            if (min.equals(retailMaxGoodsPrice)) {
                return builder;
            }
            builder.append("-");
            builder.append(PriceUtil.formatPrice(retailMaxGoodsPrice));
        }
        return builder;
    }


    public OBField<Boolean> timeVisibility = new OBField<Boolean>();
    public OBField<String> forward = new OBField<String>();

    /**
     * SupplierClazzifyGoodsModel.build calls this on each entry before wrapping it in a
     * ViewModelPOJO.
     */
    public void buildData() {
            timeVisibility.set(true);
            // An entry with isForward 1 gets the forwarded label whatever its feedType; otherwise
            // GOODS entries get a label about forwarding to sell and all other entries a plain
            // forward label.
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


    public long modifiedTime() {
        if (!TextUtils.isEmpty(gmtModified)) {
            try {
                // Timestamp.valueOf expects the JDBC form yyyy-mm-dd hh:mm:ss with an optional
                // fraction and throws IllegalArgumentException otherwise, so an empty or
                // unparsable value yields 0.
                Timestamp timestamp = Timestamp.valueOf(gmtModified);
                return timestamp.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @UIField(bindKey = "videoimage")
    public String getVideoimage() {
        // The first image is used as the video cover; an empty string is returned when there are
        // no images.
        if (images != null && images.size() > 0) {
            return images.get(0);
        }
        return "";
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        // GOODS (0) and DYNAMIC (1) share one layout; other types, such as DYNAMIC_NEW (2), get
        // the text layout for TYPE_PICTURE and the video layout for any other mediaType.
        if (feedType == GOODS || feedType == DYNAMIC) {
            return R.layout.home_follow_item;
        } else {
            if (mediaType == TYPE_PICTURE) {
                return R.layout.home_follow_item_text;
            } else {
                return R.layout.home_follow_item_video;
            }
        }
    }

}
