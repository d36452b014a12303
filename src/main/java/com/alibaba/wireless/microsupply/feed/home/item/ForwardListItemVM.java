/*
 * View model for a forwarded goods row. buildObservableFields fills plain bound fields from
 * ForwardListItemData, while the price, benefit tag and upload controls are OBFields that can
 * change after the build. setBenefit overwrites the data's min and max price and then calls
 * setPrice, so later builds show the post-benefit range. The order button's text, color and
 * background are computed on each read from btnUrl, btnTxt, the isDown and isDelete flags and
 * forwardFeed.
 */
package com.alibaba.wireless.microsupply.feed.home.item;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.feed.R;
import com.alibaba.wireless.microsupply.feed.home.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.supplier.detail.helper.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ForwardListItemVM extends AForwardItemVM {

    public ForwardListItemVM(ForwardListItemData goodsFeedsItemData) {
        super(goodsFeedsItemData);
        statusVisibilty = View.GONE;
        warnVisibility = View.GONE;
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_forward_item;
    }

    @UIField(bindKey = "content")
    public CharSequence content;

    @UIField(bindKey = "avatar")
    public String avatar;

    @UIField(bindKey = "createAt")
    public String createAt;

    @UIField(bindKey = "from")
    public String from;

    @UIField(bindKey = "status")
    public int status;

    @UIField(bindKey = "statusVisibilty")
    public int statusVisibilty;

    @UIField(bindKey = "btnOrderText")
    public String btnOrderText() {
        // The custom label is used only when both the target url and the text are non-empty;
        // otherwise the default "下单" is shown.
        if ((!TextUtils.isEmpty(getData().btnUrl) &&
                !TextUtils.isEmpty(getData().btnTxt))) {
            return getData().btnTxt;
        }
        return "下单";
    }

    @UIField(bindKey = "btnOrderColor")
    public int btnOrderColor() {
        // The button is shown disabled when the item is down with no alternative url, is deleted,
        // or is a new dynamic forward. A down item that has a btnUrl keeps the enabled white text.
        if ((TextUtils.isEmpty(getData().btnUrl) && getData().isDown == 1) ||
                getData().isDelete == 1 || getData().forwardFeed == ForwardListItemData.DYNAMIC_NEW) {
            return AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.theme_btn_disable);
        }
        return AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.white);

    }

    @UIField(bindKey = "btnOrderBg")
    public int btnOrderBg() {
        // Uses the same condition as btnOrderColor, so text color and background switch together;
        // if the rule changes, change both.
        if ((TextUtils.isEmpty(getData().btnUrl) && getData().isDown == 1)
                || getData().isDelete == 1 || getData().forwardFeed == ForwardListItemData.DYNAMIC_NEW) {
            return R.drawable.bg_btn_theme_v2_nor;
        }
        return R.drawable.bg_btn_theme_v2_sel;
    }

    @UIField
    public int warnVisibility;
    @UIField
    public String warnText;
    @UIField
    public int warnTextColor;
    @UIField
    public int warnBkg;
    @Override
    public void buildObservableFields() {

        content = getContent();

        avatar = getData().supplierIcon;

        createAt = getCreateAt();

        from = from();

        statusVisibilty = View.VISIBLE;
        if (getData().isDelete == 1) {
            status = R.drawable.ic_forward_isdelete;
        } else if (getData().isDown == 1) {
            status = R.drawable.ic_forward_isdown;
        } else {
            statusVisibilty = View.GONE;
        }

        // The price goes through the observable price field, which setBenefit can update again
        // later without a rebuild.
        setPrice();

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

    public void setPrice() {
        String valueObj = "";
        // Down or deleted items show no price at all.
        if (getData().isDown == 1 || getData().isDelete == 1) {
            valueObj = "";
        } else {
            valueObj = "暂无";
            // A zero min with a positive max still counts as priced, while a zero max falls back
            // to "暂无". For min 10 and max 25 the text is "￥", the formatted "10.0", a dash, then
            // the formatted "25.0".
            if (getData().minPrice >= 0 && getData().maxPrice > 0) {
                valueObj = "￥" + PriceUtil_v2.priceFormat(String.valueOf(getData().minPrice));
                // Equal bounds show a single price with no range.
                if (getData().minPrice != getData().maxPrice) {
                    valueObj += "-" + PriceUtil_v2.priceFormat(String.valueOf(getData().maxPrice));
                }
            }
        }

        price.set(valueObj);
    }

    public void setBenefit(SingleOfferBenefit priceOfBenefit) {

        // A missing post-benefit bound becomes 0. If both are missing, the max of 0 makes setPrice
        // show "暂无" unless the item is down or deleted.
        getData().minPrice = priceOfBenefit.minPriceAfterBenefit == null ? 0 : priceOfBenefit.minPriceAfterBenefit.doubleValue();
        getData().maxPrice = priceOfBenefit.maxPriceAfterBenefit == null ? 0 : priceOfBenefit.maxPriceAfterBenefit.doubleValue();
        setPrice();
        if (!TextUtils.isEmpty(priceOfBenefit.displayText)) {
            List<String> tagsList = new ArrayList<>();
            tagsList.add(priceOfBenefit.displayText);
            // The list holds only the one display text, so the tag reads three spaces, the text,
            // then four spaces.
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

    /**
     * The observable fields are set up at construction, with the tag hidden and the price empty
     * until setPrice runs.
     */
    public OBField<Integer> tagsVisibility = new OBField(View.GONE);

    public OBField<String> price = new OBField("");

    public OBField<String> tags = new OBField("");

    public OBField<Integer> uploadVisibilty = new OBField(View.GONE);

    /**
     * The upload fields start in their unselectable look with the button disabled, and no method
     * in this class changes them.
     */
    public OBField<Integer> btnBuyerUploadBg =
            new OBField(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.btn_upload_no_selectable_bkg));

    public OBField<Integer> btnUploadColor =
            new OBField(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.btn_upload_color_no_selectable));

    public OBField<Boolean> uploadEnable = new OBField(false);

}
