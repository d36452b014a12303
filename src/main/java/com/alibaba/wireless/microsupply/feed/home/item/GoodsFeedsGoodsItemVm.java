/*
 * View model for a goods entry in the home feed. buildObservableFields fills plain bound fields
 * from GoodsTLListItemData, sets a base price, clears the struck-through original price, then
 * reapplies the stored benefit through setBenefit. Price, original price and the benefit tag are
 * OBFields, so setBenefit can be called on its own later to update the row; it also saves the
 * benefit into the data for the next build.
 */
package com.alibaba.wireless.microsupply.feed.home.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.home.pojo.GoodsTLListItemData;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class GoodsFeedsGoodsItemVm extends AGoodsFeedsItemVM{
    public GoodsFeedsGoodsItemVm(GoodsTLListItemData goodsFeedsItemData) {
        super(goodsFeedsItemData);
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_feeds_item;
    }

    @UIField(bindKey = "avatar")
    public String avatar;
    @UIField(bindKey = "supplierName")
    public String supplierName;
    @UIField(bindKey = "createAt")
    public String createAt;
    @UIField(bindKey = "content")
    public CharSequence content;
    @UIField(bindKey = "groupStarVisibility")
    public int groupStarVisibility = View.GONE;
    @UIField(bindKey = "saleCount")
    public String saleCount;
    @UIField(bindKey = "images")
    public List<String> images() {
        return getData().images;
    }


    public OBField<String> price = new OBField<String>("");
    @UIField(bindKey = "iconImageVisibility")
    public int iconImageVisibility = View.GONE;
    @UIField(bindKey = "iconImage")
    public String iconImage;
    @UIField
    public int warnVisibility = View.GONE;
    @UIField
    public String warnText;
    @UIField
    public int warnTextColor;
    @UIField
    public int warnBkg;

    @Override
    public void buildObservableFields() {
        String name = getData().supplierName;
        try {
            // Same truncation as the dynamic item: a name over 13 characters becomes its first 13
            // plus "...", and a null name leaves supplierName null.
            if (name.length() > 13) {
                name = name.substring(0, 13) + "...";
            }
        } catch (Throwable throwable) {

        }
        supplierName = name;

        avatar = getData().supplierIcon;
        // Concatenating with "" turns a null description into the text "null".
        content = "" + getData().description;
        createAt = getTime();

        groupStarVisibility = getData().beStared ? View.VISIBLE : View.GONE;

        // For 12 sold this reads "已售 12 件".
        saleCount = String.format("已售 %d 件", getData().saleCount);

        // Unlike the forwarded row, a min price of 0 counts as no price and shows "暂无".
        if(getData().minPrice > 0) {
            price.set("￥" + PriceUtil_v2.priceFormat(String.valueOf(getData().minPrice)));
        }else {
            price.set("暂无");
        }
        // Cleared before setBenefit so a struck-through price from an earlier build does not
        // remain when the benefit no longer lowers the price.
        origPrice.set("");
        setBenefit(getData().benefit);
        iconImageVisibility = getData().canBeForwarded ? View.VISIBLE : View.GONE;

        if(getData().supportShareActivity){
            // The icon is passed as "local" followed by the numeric resource id rather than as a
            // url.
            iconImage = "local" + R.drawable.ic_feeds_forward_zfyl;
        }else {
            iconImage = "local" + R.drawable.ic_feeds_forward;
        }

        if (getData().isRankNormal()) {
            warnVisibility = View.GONE;
        } else {
            warnVisibility = View.VISIBLE;
            warnText = getData().memberStatusHint;
            if (getData().isRankGray()) {
                warnTextColor = Color.parseColor("#C38A49");
                warnBkg = Color.parseColor("#FBEEDA");
            } else if (getData().isRankBlack()) {
                warnTextColor = Color.parseColor("#F55472");
                warnBkg = Color.parseColor("#FEF3F3");
            }
        }

    }

    public void setBenefit(SingleOfferBenefit priceOfBenefit) {
        // A null benefit changes nothing, leaving the base price and the cleared original price as
        // they are.
        if(priceOfBenefit == null) {
            return;
        }
            getData().benefit = priceOfBenefit;
            // A missing or non-positive benefit price leaves the base price in place, but the tag
            // below is still updated.
            if(priceOfBenefit.minPriceAfterBenefit != null && priceOfBenefit.minPriceAfterBenefit > 0) {
                price.set("￥" + PriceUtil_v2.priceFormat(String.valueOf(priceOfBenefit.minPriceAfterBenefit)));
                CharSequence origPriceStr = "";
                // For min 20 and a benefit price of 15, price shows the formatted 15 and origPrice
                // shows the formatted "￥20.0" passed through addLine. When the two match, or min
                // is 0, origPrice is empty.
                if (getData().minPrice > 0 && priceOfBenefit.minPriceAfterBenefit.doubleValue() != getData().minPrice) {
                    origPriceStr = PriceUtil_v2.addLine(PriceUtil_v2
                            .priceFormat("￥" + String.valueOf(getData().minPrice)));

                    origPrice.set(origPriceStr);
                } else {
                    origPrice.set(origPriceStr);
                }
            }
            if (!TextUtils.isEmpty(priceOfBenefit.displayText)) {
                List<String> tagsList = new ArrayList<>();
                tagsList.add(priceOfBenefit.displayText);

                StringBuffer sb = new StringBuffer();
                for (String tader : tagsList) {
                    sb.append("   ").append(tader).append("   ").append(" ");
                }
                tagsVisibility.set(View.VISIBLE);
                tags.set(sb.toString());
            } else {
                tagsVisibility.set(View.GONE);
            }
    }

    public OBField<Integer> tagsVisibility = new OBField(View.GONE);


    public OBField<String> tags = new OBField("");

    /**
     * Created without an initial value; buildObservableFields sets it to an empty string before
     * setBenefit runs.
     */
    public OBField<CharSequence> origPrice = new OBField<>();
}
