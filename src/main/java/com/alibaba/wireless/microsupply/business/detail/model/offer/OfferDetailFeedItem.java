/*
 * Feed-item model for the offer detail page: the response fills its price, count and category
 * strings, and getters tagged with UIField turn them into display text and visibility values for
 * binding. buildData must run before those getters, because getPrice, getSaleCount, hotVisible and
 * hotPrice all consult the copied activity and fall back to the plain price and sale count while
 * it is null. Prices are parsed as floats for comparisons and formatted through PriceUtil for
 * display, and a string that does not parse is shown as given.
 */
package com.alibaba.wireless.microsupply.business.detail.model.offer;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business.detail.model.mkc.OfferMkcAct;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 商品详情Feed流Model
 */
public class OfferDetailFeedItem implements IMTOPDataObject {

    public boolean headItem = false;

    public String marketingMembers;

    /**二级分类名*/
    @UIField
    public String secondTypeName;

    /**零售价*/
    public String retailPrice;
    /**折扣后的价格*/
    public String discountPrice;
    /**折扣比例*/
    public Long discountRate;
    /**排除地区*/
    public String excludeAreas;
    /**商品原始价格*/
    public String price;
    /**成交数*/
    public String saleCount;
    /**预定数量*/
    public String mkcBookedCount;


    /**
     * 二级分类只有单数据的时候，这个二级分类name需要使用商品name
     */
    @UIField
    public String secondProName;

    public OfferMkcAct mkcActivity;

    public void buildData(OfferDetailFeed parent) {
        // Shares the parent feed's activity object; without this call mkcActivity stays null and
        // only the plain price and sale count are shown.
        mkcActivity = parent.mkcActivity;
    }

    /**
     * 加载布局用得字段
     */
    @UIField(bindKey = "itemLayout")
    public int getLayout() {
        return R.layout.offer_detail_feed_item;
    }

    @UIField(bindKey = "secondVisible")
    public int getVisible() {
        // The second-category row is hidden when there is no name to show in it.
        return TextUtils.isEmpty(secondTypeName) ? View.GONE : View.VISIBLE;
    }

    //显示阶梯价还是白底价
    @UIField(bindKey = "price")
    public CharSequence getPrice() {
        CharSequence priceTxt;
        // The discounted form is used only while the activity has started and both the original
        // and discounted strings are non-empty.
        if (mkcActivity != null && mkcActivity.isActivityStart() && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(discountPrice)) {
            try {
                float originPrice = Float.parseFloat(price);
                float discountPrice = Float.parseFloat(this.discountPrice);
                priceTxt = PriceUtil.formatDiscountPriceWithoutUnit(originPrice, discountPrice, "#000000");
            } catch (NumberFormatException e) {
                // If either string fails to parse, for example price "12.5" with discountPrice
                // "abc", the plain formatted original price is shown instead.
                priceTxt = "￥" + formatPrice(price);
            }
        } else {
            priceTxt = "￥" + formatPrice(price);
        }
        return priceTxt;
    }

    /**
     * Returns the input unchanged when it is null or empty, and also when parsing or formatting
     * throws, so the caller always gets some string to prefix with the currency sign.
     */
    private String formatPrice(String priceStr) {
        String price = priceStr;
        if(!TextUtils.isEmpty(priceStr)){
            try {
                price = PriceUtil.fnum.format(Double.parseDouble(priceStr));
            }catch (Throwable e){
                //ignore
            }
        }
        return price;
    }
    //零售价，有没有都不影响白底价是什么
    @UIField(bindKey = "retailPrice")
    public String getRetailPrice() {
        // Only the exact strings "0" and "0.0" count as no retail price and show 暂无; another
        // spelling such as "0.00" goes through formatPrice and is displayed.
        return !TextUtils.isEmpty(retailPrice) && !"0".equals(retailPrice) && !"0.0".equals(retailPrice) ? ("￥" + formatPrice(retailPrice)) : "暂无";
    }

    @UIField(bindKey = "saleCount")
    public CharSequence getSaleCount() {
        if (mkcActivity != null && mkcActivity.isActivityStart() && !TextUtils.isEmpty(discountPrice) && !TextUtils.isEmpty(mkcBookedCount)) {
            // While the activity runs, the booked count replaces the sale count unless it is
            // exactly "0", in which case the sale count is kept.
            return "0".equals(mkcBookedCount) ? saleCount : mkcBookedCount;
        } else {
            return saleCount;
        }
    }

    @UIField(bindKey = "hotVisible")
    public int hotVisible() {
        // The hot banner appears only when the hot activity has started and the discounted price
        // is strictly below the original price.
        return mkcActivity != null && mkcActivity.isHotStart() && discountVaild() ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "hotPrice")
    public String hotPrice() {
        // Uses the raw discountPrice string without formatPrice; the trim removes surrounding
        // spaces that come from the activity name.
        return mkcActivity != null && mkcActivity.isHotStart() && discountVaild() ?
                (mkcActivity.activityName + "活动价：￥" + discountPrice).trim() : "";
    }

    /**
     * Returns true only when both strings parse and the discount is lower. For example price "10"
     * with discount "8" gives true, equal values give false, and a missing or non-numeric value
     * gives false.
     */
    private boolean discountVaild() {
        if (!TextUtils.isEmpty(discountPrice) && price != null){
            try{
                float originPrice = Float.parseFloat(price);
                float discountPrice = Float.parseFloat(this.discountPrice);
                return discountPrice < originPrice;
            }catch (NumberFormatException e){
                return false;
            }
        }
        return false;
    }
}
