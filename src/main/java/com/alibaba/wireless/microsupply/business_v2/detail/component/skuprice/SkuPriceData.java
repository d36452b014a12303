/*
 * Turns an offer's price model into display fields: the current price with a half-size yuan sign,
 * the original price when a promotion is on, a minimum-order line and a list of tag image URLs.
 * init returns false only when the offer has no price model, and then sets no fields. Fields that
 * a branch skips keep their earlier values.
 */
package com.alibaba.wireless.microsupply.business_v2.detail.component.skuprice;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferBaseModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferDataModel;
import com.alibaba.wireless.microsupply.business_v2.detail.pojo.datamodel.OfferPriceModel;
import com.alibaba.wireless.microsupply.business_v2.detail.util.PriceUtil;
import com.alibaba.wireless.microsupply.util.PriceUtil_v2;
import com.alibaba.wireless.mvvm.util.UIField;
import com.pnf.dex2jar0;

import java.util.ArrayList;
import java.util.List;

public class SkuPriceData implements ComponentData<OfferDataModel> {
    private OfferPriceModel offerPriceModel;
    @UIField
    CharSequence currPriceText;
    @UIField
    CharSequence originalPriceText;
    @UIField
    boolean isShowOriginalPrice;
    @UIField
    boolean isShowBeginAmount;
    @UIField
    String beginAmount;
    @UIField
    List<TagVM> priceTag;

    @Override
    public boolean init(OfferDataModel offerDataModel) {
        boolean dataIsValid = true;
        offerPriceModel = offerDataModel.getOfferPriceModel();
        if (offerPriceModel != null) {
            // Falls back to 件 when the base model or its unit is missing.
            String unit = getUnit(offerDataModel.getOfferBaseModel());

            currPriceText = getOriginPriceSpan(PriceUtil.getPriceContent(offerPriceModel.getPriceType(), offerPriceModel.getCurrentPrices()));

            // When there is no promotion, originalPriceText is not reassigned.
            isShowOriginalPrice = offerPriceModel.getHasPriceProm();
            if (offerPriceModel.getHasPriceProm()) {
                String originPrice = PriceUtil.getPriceContent(offerPriceModel.getPriceType(), offerPriceModel.getOriginalPrices());
                // Empty price content stays empty, so the currency sign never shows on its own.
                originPrice = TextUtils.isEmpty(originPrice) ? "" : ("¥" + originPrice);
                if (!TextUtils.isEmpty(originPrice)) {
                    // Only non-empty text goes through PriceUtil_v2.addLine; empty text is stored
                    // as it is.
                    originalPriceText = PriceUtil_v2.addLine(originPrice);
                } else {
                    originalPriceText = originPrice;
                }
            }
            // Example: begin amount 2 with unit 件 gives "2件起批"; zero or less hides the line and
            // leaves beginAmount untouched.
            if (offerPriceModel.getBegainAmount() > 0) {
                beginAmount = offerPriceModel.getBegainAmount() + unit + "起批";
                isShowBeginAmount = true;
            } else {
                isShowBeginAmount = false;
            }
            // The list is replaced on each init and is left empty when the model has no tags.
            priceTag = new ArrayList<>();
            if (offerPriceModel.getPriceTag() != null) {
                for (String url : offerPriceModel.getPriceTag()) {
                    priceTag.add(new TagVM(url));
                }
            }
        } else {
            dataIsValid = false;
        }
        return dataIsValid;
    }

    private String getUnit(OfferBaseModel baseModel) {
        if (baseModel != null && !TextUtils.isEmpty(baseModel.getOfferUnit())) {
            return baseModel.getOfferUnit();
        } else {
            return "件";
        }
    }

    private SpannableString getOriginPriceSpan(String originPrice) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        SpannableString sp = new SpannableString("¥" + originPrice);
        RelativeSizeSpan span1 = new RelativeSizeSpan((float) 0.5);
        // The span covers only index 0, the ¥ prepended above, so the sign is drawn at half the
        // size of the digits.
        sp.setSpan(span1, 0 , 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Wraps one tag URL so each tag can be bound as its own UI item.
     */
    static class TagVM {
        TagVM(String url) {
            this.tagImgUrl = url;
        }

        @UIField
        String tagImgUrl;
    }
}
