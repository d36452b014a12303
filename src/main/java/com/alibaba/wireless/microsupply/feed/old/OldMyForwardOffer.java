/*
 * Holds one forwarded feed entry received over MTOP and exposes getters that the binding layer
 * reads through their UIField keys to fill a list row. The flags isDown and isDelete and the type
 * in forwardFeed drive most getters: they choose the tag on the text, whether the price shows, the
 * button colors and the row layout. getPrice reads singleOfferBenefit and writes its benefit
 * prices into minPrice and maxPrice before formatting, so when a benefit is present those fields
 * change after the first call.
 */
package com.alibaba.wireless.microsupply.feed.old;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.helper.price.CrossPromotion;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.util.TagUtil;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OldMyForwardOffer implements IMTOPDataObject {
    /**
     * Values compared against forwardFeed below: GOODS (0) is a goods entry, while DYNAMIC (1) and
     * DYNAMIC_NEW (2) are feed posts.
     */
    public static int GOODS = 0;

    public static int TYPE_PICTURE = 0;
    public static int TYPE_VIDEO = 1;

    public static int DYNAMIC = 1;
    public static int DYNAMIC_NEW = 2;
    public long feedId;
    public String description;
    public String loginID;
    public long time;
    // 商品相关
    public long offerId;
    public int isDown; //是否下架 1 下架
    public int isDelete; //是否删除 1 已删除
    public int mode; //模式
    public String supplierName;
    @UIField(bindKey = "headPath")
    public String supplierIcon;
    public long id;

    @UIField(bindKey = "title")
    public String getTitle() {
        return getTime() + " 转发自 " + supplierName;
    }

    @UIField(bindKey = "priceVisible")
    public int getPriceVisible() {
        if (isDown == 1 || isDelete == 1) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    public SingleOfferBenefit singleOfferBenefit;

    public String getTime() {
        return UIUtil.getFormatTime(time);
    }

    @UIField(bindKey = "detail")
    public CharSequence getContext() {
        // When both flags are 1 the deleted tag wins, because isDelete is checked first inside
        // this branch.
        if (isDown == 1 || isDelete == 1) {
            if (isDelete == 1) {
                return TagUtil.getDisableTagInFront("已删除", description, 12, 14);
            } else {
                return TagUtil.getDisableTagInFront("已下架", description, 12, 14);
            }
        } else {
            return description;
        }
    }

    @UIField(bindKey = "submitBg")
    public Integer getSubmitBg() {
        // DYNAMIC_NEW entries get the same gray background as unavailable offers, and
        // getSubmitTextBg uses this same condition to pick the disabled text color.
        if (isDown == 1 || isDelete == 1 || forwardFeed == DYNAMIC_NEW) {
            return R.drawable.bg_solid_gray;
        } else {
            return R.drawable.bg_solid;
        }
    }

    @UIField(bindKey = "submitTextBg")
    public Integer getSubmitTextBg() {
        if (isDown == 1 || isDelete == 1 || forwardFeed == DYNAMIC_NEW) {
            return AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.text_color_normal_disable);
        } else {
            return AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_da8f3e);
        }
    }

    @UIField(bindKey = "submit")
    public String getSubmit() {
        if (mode == OldMyForwardFrag.MODE_SELECT) {
            return "添加";
        } else {
            return "下单";
        }
    }

    public int forwardFeed; //动态类型

    @UIField(bindKey = "price")
    public CharSequence getPrice() {
        // Only GOODS entries show a price, and every other type gets an empty string.
        if (forwardFeed != GOODS) {
            return "";
        } else {
            //如果单品优惠存在,就取单品优惠价格
            if (singleOfferBenefit != null) {
                minPrice = singleOfferBenefit.minPriceAfterBenefit;
                maxPrice = singleOfferBenefit.maxPriceAfterBenefit;
            }

            SpannableStringBuilder s = new SpannableStringBuilder();
            s.append(PriceUtil.formatPrice(minPrice));

            // A range is shown only when the two prices differ. For example, 10 and 12.5 give the
            // formatted min, a dash, then the formatted max, while equal values show a single
            // price.
            if (minPrice != maxPrice) {
                s.append("-");
                s.append(PriceUtil.formatPrice(maxPrice));
            }
            // The benefit's display text is attached as the only tag on the price string built
            // above.
            if (singleOfferBenefit != null) {
                List<String> tags = new ArrayList<>();
                tags.add(singleOfferBenefit.displayText);
                s = TagUtil.decoratePrefixStringWithTags(s, tags, 10, 15);
            }
            return s;
        }
    }

    public double minPrice;
    public double maxPrice;

    public CrossPromotion crossPromotion;
    public int mediaType;

    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        // Both dynamic types use the dynamic layout, and goods or any other value falls back to
        // the plain item layout.
        if (forwardFeed == DYNAMIC || forwardFeed == DYNAMIC_NEW) {
            return R.layout.home_forward_item_dynamic;
        } else {
            return R.layout.home_forward_item;
        }
    }
}
