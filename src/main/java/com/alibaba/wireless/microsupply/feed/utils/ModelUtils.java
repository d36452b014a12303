/*
 * Converts selected offers between the OfferDetail and OfferModel types, in both directions. Each
 * method walks its input by index and builds one new target object per element, in the same order.
 * It copies id, title, price, link, image URL, time, checked state and bkg across. The bkg value
 * is unwrapped from its OBField going to OfferModel and wrapped in a new OBField coming back.
 */
package com.alibaba.wireless.microsupply.feed.utils;

import com.alibaba.wireless.microsupply.feed.model.OfferDetail;
import com.alibaba.wireless.microsupply.feed.model.OfferModel;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ModelUtils {

    /**
     * Always returns a new list, which is empty when CollectionUtil.isEmpty reports the input
     * empty; a null element throws when its fields are read.
     */
    public static List<OfferModel> transferOfferDetailToOfferModel(List<OfferDetail> selectedOfferDetails) {
        List<OfferModel> selectedOffers = new ArrayList<>();
        if (!CollectionUtil.isEmpty(selectedOfferDetails)) {
            for (int i = 0; i < selectedOfferDetails.size(); i++) {
                OfferDetail offerDetail = selectedOfferDetails.get(i);
                OfferModel offer = new OfferModel();
                offer.setBkg(offerDetail.bkg.get());
                offer.setChecked(offerDetail.checked);
                offer.setId(offerDetail.getId());
                offer.setImageUrl(offerDetail.getImageUrl());
                offer.setPrice(offerDetail.getPrice());
                offer.setTime(offerDetail.getTime());
                offer.setTitle(offerDetail.getTitle());
                offer.setLinkUrl(offerDetail.getLinkUrl());
                selectedOffers.add(offer);
            }
        }
        return selectedOffers;
    }

    /**
     * Same contract as the method above, in reverse: a new list in input order, never null.
     */
    public static List<OfferDetail> transferOfferModelToOfferDetailModel(List<OfferModel> selectedOfferDetails) {
        List<OfferDetail> selectedOffers = new ArrayList<>();
        if (!CollectionUtil.isEmpty(selectedOfferDetails)) {
            for (int i = 0; i < selectedOfferDetails.size(); i++) {
                OfferModel offerDetail = selectedOfferDetails.get(i);
                OfferDetail offer = new OfferDetail();
                offer.setId(offerDetail.getId());
                offer.setTitle(offerDetail.getTitle());
                offer.setPrice(offerDetail.getPrice());
                offer.setLinkUrl(offerDetail.getLinkUrl());
                offer.setImageUrl(offerDetail.getImageUrl());
                offer.setTime(offerDetail.getTime());
                offer.checked = offerDetail.checked;
                offer.bkg = new OBField<Integer>(offerDetail.bkg);
                selectedOffers.add(offer);
            }
        }
        return selectedOffers;
    }

}
