/*
 * Builds the bound fields for a goods feed row: supplier, description, time, star badge, sale
 * count and price. buildObservableFields sets the base price from minPrice and clears the
 * original-price line, then calls setBenefit. That call may replace the price with the discounted
 * one, show the struck base price and show one benefit tag. setBenefit can also be called later
 * with a new benefit, since price, origPrice, tags and tagsVisibility are OBField holders that
 * update their views.
 */
package com.alibaba.wireless.microsupply.business_v2.home.feeds.item;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class GoodsFeedsGoodsItemVm extends AGoodsFeedsItemVM {

    @UIField(bindKey = "avatar")
    public String avatar;

    @UIField(bindKey = "supplierName")
    public String supplierName;

    @UIField(bindKey = "groupStarVisibility")
    public int groupStarVisibility = View.GONE;

    public OBField<Integer> tagsVisibility = new OBField<>(View.GONE);

    @UIField(bindKey = "images")
    public List<String> images() {
        return getData().images;
    }

    @UIField(bindKey = "content")
    public CharSequence content;

    public OBField<String> price = new OBField<>("");

    public OBField<String> tags = new OBField<>("");

    public OBField<CharSequence> origPrice = new OBField<>();

    @UIField(bindKey = "saleCount")
    public String saleCount;

    @UIField(bindKey = "createAt")
    public String createAt;

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_feeds_item;
    }


    public GoodsFeedsGoodsItemVm(GoodsTLListItemData goodsTLListItemData) {
        super(goodsTLListItemData);
    }

    @Override
    public void buildObservableFields() {
        // Same 13-character cap as the dynamic row; a null name is caught and stays null.
        String suppliername = getData().supplierName;
        try{
            if(suppliername.length() > "一二三四五六七八九十一二三".length()) {
                suppliername = suppliername.substring(0, "一二三四五六七八九十一二三".length()) + "...";
            }
        }catch (Throwable e){

        }
        supplierName =  suppliername;
        avatar = getData().supplierIcon;
        // Appending "" makes content a String, so a null description becomes the text "null".
        content = getData().description + "";
        createAt = getTime();
        groupStarVisibility = getData().beStared ? View.VISIBLE : View.GONE;
        // Example: saleCount 12 gives "已售 12 件".
        saleCount = String.format("已售 %d 件", getData().saleCount);
        // A zero or negative minPrice shows "暂无" instead of a price.
        if(getData().minPrice > 0) {
            price.set("￥" + PriceUtil_v2.priceFormat(String.valueOf(getData().minPrice)));
        }else{
            price.set("暂无");
        }
        // Cleared here so that with no benefit, or a benefit without a positive price, no earlier
        // struck price remains.
        origPrice.set("");
        setBenefit(getData().benefit);
    }

    /**
     * A null benefit changes nothing and keeps the price set before. A non-null one is stored on
     * the data so later rebuilds use it.
     */
    public void setBenefit(SingleOfferBenefit benefit) {
        if(null != benefit) {
            getData().benefit = benefit;
            // Example: minPrice 20 and minPriceAfterBenefit 15 show ￥15 as the price and a struck
            // ￥20 as origPrice; equal prices clear origPrice. A benefit price of 0 or less leaves
            // both fields as they were.
            if(benefit.minPriceAfterBenefit > 0) {
                price.set("￥" + PriceUtil_v2.priceFormat(String.valueOf(benefit.minPriceAfterBenefit)));
                if(getData().minPrice > 0 && benefit.minPriceAfterBenefit.doubleValue() != getData().minPrice) {
                    origPrice.set(PriceUtil_v2.addLine(PriceUtil_v2.priceFormat("￥" + String.valueOf(getData().minPrice))));
                }else{
                    origPrice.set("");
                }
            }
            // Builds one tag only: displayText with three spaces on each side and one more
            // trailing space, so "满减" becomes "   满减    ".
            if(!TextUtils.isEmpty(benefit.displayText)) {
                List<String> tagList = new ArrayList<>();
                tagList.add(benefit.displayText);
                StringBuffer sb = new StringBuffer();
                for (String tag : tagList) {
                    sb.append("   ").append(tag).append("   ");
                    sb.append(" ");
                }
                tagsVisibility.set(View.VISIBLE);
                tags.set(sb.toString());
            }else{
                tagsVisibility.set(View.GONE);
            }
        }
    }


}
