/*
 * Holds one forwarded offer or post decoded from an MTOP response, and exposes it to data-bound
 * list items through @UIField getters keyed by bindKey. The flags isDown and isDelete drive
 * several getters together: when either is 1, the price is hidden, the detail text turns grey and
 * a status tag is shown. buildUI must run before mainImg is read, because that field starts empty
 * and is filled only there. getPrice rebuilds its text on each call, and when a benefit is present
 * it first copies the benefit prices over minPrice and maxPrice.
 */
package com.alibaba.wireless.microsupply.feed.home.model;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil;
import com.alibaba.wireless.microsupply.util.UIUtil;
import com.alibaba.wireless.microsupply.view.widget.TagSpan;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MyForwardOffer implements IMTOPDataObject {

    public long feedId;
    public String loginID;
    public String supplierIcon;
    public String supplierName;
    public String description;
    public long time;
    public long offerId;
    public double minPrice;
    public double maxPrice;


    /**
     * Only the value 1 counts as taken down; any other value leaves the offer shown as normal.
     */
    public int isDown;

    public int isDelete;

    /**
     * Compared with GOODS in getPrice; any other kind gets an empty price.
     */
    public int forwardFeed;

    public static int GOODS=0;
    public static int DYNAMIC=1;
    public static int DYNAMIC_NEW=2;

    public SingleOfferBenefit singleOfferBenefit;

    public long id;

    //展示类型  0代表图片，1代表视频
    public int mediaType;
    public static int TYPE_PICTURE=0;
    public static int TYPE_VIDEO=1;


    public OBField<Integer> selectTagVisible=new OBField<>(View.GONE);//转播的选择标签是否可见

    public OBField<String> mainImg = new OBField<>();


    public void buildUI(){
        if(TextUtils.isEmpty(supplierIcon)) {
            // With no icon, a bundled placeholder is used instead, written as "local" followed by
            // the drawable's resource id rather than as a URL.
            mainImg.set("local" + R.drawable.common_morentu);
        } else {
            mainImg.set(supplierIcon);
        }
    }

    @UIField(bindKey = "time")
    public String getTime(){
        return UIUtil.getFormatTime(time);
    }

    @UIField(bindKey = "title")
    public String getTitle(){
        return "转发自 "+supplierName;
    }


    @UIField(bindKey = "priceVisible")
    public int getPriceVisible(){
        return (isDown==1||isDelete==1)?View.GONE:View.VISIBLE;
    }

    @UIField(bindKey = "detail")
    public CharSequence getContext(){

        return description;

    }

    @UIField(bindKey = "detailColor")
    public Integer getDetailColor(){

        return (isDown==1||isDelete==1)?
                AppUtil.getApplication().getBaseContext()
                        .getResources().getColor(R.color.color_bfbfbf):
                AppUtil.getApplication().getBaseContext()
                        .getResources().getColor(R.color.text_color_normal_high);
    }

    @UIField(bindKey = "tagText")
    public String getTagText(){
        // isDown is checked first, so an offer that is both taken down and deleted shows only the
        // taken-down label; the empty string goes with getTagVisible returning GONE.
        return (isDown==1)?"已下架":(isDelete==1)?"已删除":"";
    }

    @UIField(bindKey = "tagVisible")
    public int getTagVisible(){
        return (isDown==1||isDelete==1)?View.VISIBLE:View.GONE;
    }

    @UIField(bindKey = "price")
    public CharSequence getPrice(){

        if(forwardFeed!=GOODS) return "";

        // 优惠后的价格
        if(singleOfferBenefit != null){
            // Overwrites the stored prices, so after a call with a benefit the original prices are
            // no longer kept.
            minPrice = singleOfferBenefit.minPriceAfterBenefit;
            maxPrice = singleOfferBenefit.maxPriceAfterBenefit;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(PriceUtil.formatPrice(minPrice, Color.parseColor("#FF2A5D")));

        // The doubles are compared exactly: 12.5 and 12.5 give one price, while 12.5 and 20 give
        // min~max.
        if (minPrice != maxPrice) {
            stringBuilder.append("~");
            stringBuilder.append(PriceUtil.formatPrice(maxPrice, Color.parseColor("#FF2A5D")));
        }

        if(this.singleOfferBenefit!=null){
            //处理优惠、件优数据

            List<String> list = new ArrayList<>();
            list.add(singleOfferBenefit.displayText);
            // The benefit's label becomes a tag placed in front of the price text.
            stringBuilder = decoratePrefixStringWithTags(stringBuilder, list, 10, 15);
        }


        return stringBuilder;
    }

    /**
     * Builds the tags first and then appends prefixString after them, so the given text ends up
     * behind the tags. An empty list returns only prefixString.
     */
    public static SpannableStringBuilder decoratePrefixStringWithTags(@NonNull CharSequence prefixString, List<String> tags,
                                                                      int offerBatchCount, int textPaddingDp) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Start offset of the next tag's span. For the tags "A" and "BC", the first span covers
        // 0..7, that is "   A   ", and cross becomes 7. The +1 then skips the separator space, so
        // the second span covers 8..16 and cross ends at 16.
        int cross = 0;
        for (String tag : tags) {
            if (cross != 0) {
                cross += 1;
            }
            spannableStringBuilder.append("   ").append(tag).append("   ");
            spannableStringBuilder.append(" ");
            // The span covers the padded tag (tag length + 6) but not the trailing separator; with
            // EXCLUSIVE_INCLUSIVE, text inserted at its end would extend it.
            spannableStringBuilder.setSpan(new TagSpan(offerBatchCount, Color.parseColor("#FF2A5D"), R.drawable.bg_select_offer_price_tag, textPaddingDp), cross, cross + tag.length() + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            cross += tag.length() + 6;
        }
        spannableStringBuilder.append(prefixString);
        return spannableStringBuilder;
    }



    @UIField(bindKey = "itemLayout")
    public int getLayout(){
        return R.layout.batch_select_forward_item;
    }

}
