/*
 * Response entry for a forwarded offer, also bound directly as a list row. The UIField getters
 * derive the title, price text, status tag, button style and row layout from forwardFeed,
 * isDelete, isDown and mode. mode and singleOfferBenefit are filled in by MyFordwardList after
 * parsing.
 */
package com.alibaba.wireless.microsupply.business.homepage.model;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.homepage.MyForwardFrag;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyForwardOffer implements IMTOPDataObject {
    /**
     * These are the forwardFeed values: GOODS rows show a price, and both dynamic kinds use the
     * dynamic layout.
     */
    public static int GOODS = 0;
    public static int DYNAMIC = 1;
    public static int DYNAMIC_NEW = 2;

    /**
     * These are the mediaType values.
     */
    public static int TYPE_PICTURE = 0;
    public static int TYPE_VIDEO = 1;

    public String supplierName;
    public String description;
    public double maxPrice;
    public double minPrice;
    public int forwardFeed;
    public int mediaType;
    public long offerId;
    public String loginID;
    public long feedId;
    public int isDelete;
    public int isDown;
    public long id;
    public long time;
    public int mode;

    public SingleOfferBenefit singleOfferBenefit;

    @UIField(bindKey = "headPath")
    public String supplierIcon;

    public String getTime() {
        return UIUtil.getFormatTime(time);
    }

    @UIField(bindKey = "title")
    public String getTitle() {
        return getTime() + " 转发自 " + supplierName;
    }

    @UIField(bindKey = "priceVisible")
    public int getPriceVisible() {
        // The price is hidden when either isDown or isDelete equals 1.
        return isDown == 1 || isDelete == 1 ? View.GONE : View.VISIBLE;
    }

    @UIField(bindKey = "detail")
    public CharSequence getContext() {
        // When the entry is down or deleted, a disabled-style tag is placed before description.
        // isDelete wins when both flags are 1, choosing its own label.
        return isDown == 1 || isDelete == 1 ? (isDelete == 1 ? TagUtil.getDisableTagInFront("已删除",  description, 12, 14) : TagUtil.getDisableTagInFront("已下架",  description, 12, 14))
                : description;
    }

    @UIField(bindKey = "submitBg")
    public Integer getSubmitBg() {
        // Down, deleted and DYNAMIC_NEW entries get the gray button, matching the disabled text
        // colour chosen in getSubmitTextBg.
        return isDown == 1 || isDelete == 1 || forwardFeed == DYNAMIC_NEW ? R.drawable.bg_solid_gray : R.drawable.bg_solid;
    }

    @UIField(bindKey = "submitTextBg")
    public Integer getSubmitTextBg() {
        // Returns a colour value resolved through the application context, not a resource id.
        return isDown == 1 || isDelete == 1 || forwardFeed == DYNAMIC_NEW ? AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.text_color_normal_disable) : AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_da8f3e);
    }

    @UIField(bindKey = "submit")
    public String getSubmit() {
        return mode == MyForwardFrag.MODE_SELECT ? "添加" : "下单";
    }

    @UIField(bindKey = "price")
    public CharSequence getPrice() {
        CharSequence priceDisplayStr = "";

        // Only GOODS entries show a price; the other kinds get an empty string.
        if (forwardFeed != GOODS) {
            return priceDisplayStr;
        }

        // A benefit overwrites minPrice and maxPrice in place, so the benefit prices stay on the
        // object after this call.
        if (singleOfferBenefit != null) {
            minPrice = singleOfferBenefit.minPriceAfterBenefit;
            maxPrice = singleOfferBenefit.maxPriceAfterBenefit;
        }

        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(PriceUtil.formatPrice(minPrice));
        // Equal prices show a single value; for example, min 10 and max 12 give formatted 10, a
        // dash, then formatted 12.
        if (minPrice != maxPrice) {
            span.append("-");
            span.append(PriceUtil.formatPrice(maxPrice));
        }

        priceDisplayStr = span;

        // 拼接tag，放在头部
        if (singleOfferBenefit != null) {
            // The benefit's displayText becomes the single tag placed before the price text.
            List<String> tags = new ArrayList<>();
            tags.add(singleOfferBenefit.displayText);
            priceDisplayStr = TagUtil.decoratePrefixStringWithTags(priceDisplayStr, tags, 10, 15);
        }

        return priceDisplayStr;
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return forwardFeed == DYNAMIC || forwardFeed == DYNAMIC_NEW ? R.layout.home_forward_item_dynamic : R.layout.home_forward_item;
    }


}
