/*
 * Row view model for goods-style forward feeds. Plain @UIField fields are filled once in
 * buildObservableFields. The OBField fields for price, tags and the upload button are observable
 * and change later, when ForwardListVM applies tag or auth results through setBenefit and
 * setUploadStatus. The order button's colour and background are computed per call from the delete,
 * delisted and DYNAMIC_NEW flags.
 */
package com.alibaba.wireless.microsupply.business_v2.home.forward.item;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.microsupply.R;
import com.alibaba.wireless.microsupply.business_v2.sdk.pojo.ForwardListItemData;
import com.alibaba.wireless.microsupply.helper.tag.SingleOfferBenefit;
import com.alibaba.wireless.microsupply.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ForwardListItemVM extends AForwardItemVM {

    @UIField(bindKey = "statusVisibilty")
    public int statusVisibilty = View.GONE;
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
    /**
     * Tags stay hidden until setBenefit receives a non-empty displayText.
     */
    public OBField<Integer> tagsVisibility = new OBField<>(View.GONE);
    public OBField<String> price = new OBField<>("");
    public OBField<String> tags = new OBField<>("");
    public OBField<Integer> uploadVisibilty = new OBField<>(View.GONE);
    /**
     * Upload button colours start as the non-selectable pair and the button starts hidden and
     * disabled until setUploadStatus(true).
     */
    public OBField<Integer> btnBuyerUploadBg = new OBField<>(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.btn_upload_no_selectable_bkg));
    public OBField<Integer> btnUploadColor = new OBField<>(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.btn_upload_color_no_selectable));
    public OBField<Boolean> uploadEnable = new OBField<>(false);

    public ForwardListItemVM(ForwardListItemData data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        content = getContent();
        avatar = getData().supplierIcon;
        createAt = getCreateAt();
        from = from();

        // Same badge rule as the dynamic row: deleted wins over delisted; otherwise the badge is
        // hidden.
        statusVisibilty = View.VISIBLE;
        if (getData().isDelete == 1)
            status = R.drawable.ic_forward_isdelete;
        else if (getData().isDown == 1)
            status = R.drawable.ic_forward_isdown;
        else
            statusVisibilty = View.GONE;
        // Runs after the badge so price display follows the same delete and delisted flags.
        setPrice();
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.v2_home_forward_item;
    }

    @UIField(bindKey = "btnOrderText")
    public String btnOrderText() {
        return "下单";
    }

    @UIField(bindKey = "btnOrderColor")
    public int btnOrderColor() {
        // Disabled colour for delisted, deleted or DYNAMIC_NEW items, white otherwise.
        return (getData().isDown == 1 || getData().isDelete == 1 || getData().forwardFeed == ForwardListItemData.DYNAMIC_NEW) ?
                AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.theme_btn_disable) :
                AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.white);
    }

    @UIField(bindKey = "btnOrderBg")
    public int btnOrderBg() {
        return (getData().isDown == 1 || getData().isDelete == 1 || getData().forwardFeed == ForwardListItemData.DYNAMIC_NEW) ?
                R.drawable.bg_btn_theme_v2_nor : R.drawable.bg_btn_theme_v2_sel;
    }

    public void setPrice() {
        // Deleted or delisted items show no price at all.
        if (getData().isDown == 1 || getData().isDelete == 1) {
            price.set("");
        } else {
            String priceText = "";
            // With min 10 and max 25 the text is "￥" plus the formatted 10, "-", then the
            // formatted 25; equal prices show one value; either price at 0 or below shows "暂无".
            if (getData().minPrice > 0 && getData().maxPrice > 0) {
                priceText = "￥" + PriceUtil_v2.priceFormat(String.valueOf(getData().minPrice));
                if (getData().minPrice != getData().maxPrice) {
                    priceText += "-" + PriceUtil_v2.priceFormat(String.valueOf(getData().maxPrice));
                }
            } else {
                priceText = "暂无";
            }
            price.set(priceText);

        }
    }

    public void setBenefit(SingleOfferBenefit data) {
        // Overwrites the item's own prices with post-benefit ones, so later setPrice calls also
        // show the discounted range.
        getData().minPrice = data.minPriceAfterBenefit;
        getData().maxPrice = data.maxPriceAfterBenefit;
        setPrice();
        if (!TextUtils.isEmpty(data.displayText)) {
            List<String> dataTags = new ArrayList<>();
            dataTags.add(data.displayText);
            // Each tag is padded with three spaces on each side plus one trailing space, so
            // displayText "X" becomes "   X    ".
            StringBuffer buffer = new StringBuffer();
            for (String tag : dataTags) {
                buffer.append("   " + tag + "   ");
                buffer.append(" ");
            }
            tagsVisibility.set(View.VISIBLE);
            tags.set(buffer.toString());
        } else {
            // An empty displayText hides tags but leaves the previous tag text in place.
            tagsVisibility.set(View.GONE);
        }
    }

    public void setUploadStatus(boolean isShow) {
        if(isShow) {
            // An exposure event is logged on every call with true, including repeat calls for the
            // same row.
            UTLog.viewExpose("HomeForward_buyersshowupload_show");
            uploadVisibilty.set(View.VISIBLE);
            // The button is visible but disabled, with non-selectable colours, for deleted or
            // delisted offers.
            boolean enable = getData().isDown != 1 && getData().isDelete != 1;
            if (enable) {
                uploadEnable.set(true);
                btnBuyerUploadBg.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.btn_upload_selectable_bkg));
                btnUploadColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.btn_upload_color_selectable));
            } else {
                uploadEnable.set(false);
                btnBuyerUploadBg.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.btn_upload_no_selectable_bkg));
                btnUploadColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.btn_upload_color_no_selectable));
            }
        } else {
            // Only visibility changes; enable state and colours keep their last values.
            uploadVisibilty.set(View.GONE);
        }
    }
}
