/*
 * Copies offer data between OfferDetail and OfferModel lists, one element at a time in either
 * direction. Each method builds a new ArrayList and returns it, empty when CollectionUtil.isEmpty
 * reports the input as empty, and otherwise in input order. The bkg value is the one field that
 * changes shape: OfferDetail holds it inside an OBField, while OfferModel holds the plain value,
 * so it is unwrapped one way and rewrapped the other.
 */
package com.alibaba.wireless.microsupply.business.feed.utils;

import com.alibaba.wireless.microsupply.business.feed.model.OfferDetail;
import com.alibaba.wireless.microsupply.business.feed.model.OfferModel;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ModelUtils {

    /**
     * Element i of the result carries the id, title, price, link, image, time, checked flag and
     * bkg value of element i of the input, so both lists have the same size and order.
     */
    public static List<OfferModel> transferOfferDetailToOfferModel(List<OfferDetail> offerDetail) {
        List<OfferModel> offerModels = new ArrayList<OfferModel>();
        if (!CollectionUtil.isEmpty(offerDetail)) {
            for (int i = 0; i < offerDetail.size(); i ++) {
                OfferDetail offerDetail1 = offerDetail.get(i);
                OfferModel offerModel = new OfferModel();
                // Only the current value of the OBField is copied, so later changes to the
                // detail's bkg do not reach the returned model.
                offerModel.setBkg(offerDetail1.bkg.get());
                offerModel.setChecked(offerDetail1.checked);
                offerModel.setId(offerDetail1.getId());
                offerModel.setImageUrl(offerDetail1.getImageUrl());
                offerModel.setPrice(offerDetail1.getPrice());
                offerModel.setTime(offerDetail1.getTime());
                offerModel.setTitle(offerDetail1.getTitle());
                offerModel.setLinkUrl(offerDetail1.getLinkUrl());
                offerModels.add(offerModel);
            }
        }
        return offerModels;
    }

    /**
     * This is the reverse of transferOfferDetailToOfferModel, copying the same eight values back
     * into new OfferDetail objects.
     */
    public static List<OfferDetail> transferOfferModelToOfferDetailModel(List<OfferModel> offerModels) {
        List<OfferDetail> offerDetails = new ArrayList<OfferDetail>();
        if (!CollectionUtil.isEmpty(offerModels)) {
            for (int i = 0; i < offerModels.size(); i ++) {
                OfferModel offerModel = offerModels.get(i);
                OfferDetail offerDetail = new OfferDetail();
                offerDetail.setId(offerModel.getId());
                offerDetail.setTitle(offerModel.getTitle());
                offerDetail.setPrice(offerModel.getPrice());
                offerDetail.setLinkUrl(offerModel.getLinkUrl());
                offerDetail.setImageUrl(offerModel.getImageUrl());
                offerDetail.setTime(offerModel.getTime());
                offerDetail.checked = offerModel.checked;
                // Each returned detail gets its own new OBField built from the plain value, so no
                // two returned details share one observable field.
                offerDetail.bkg = new OBField<Integer>(offerModel.bkg);
                offerDetails.add(offerDetail);
            }
        }
        return offerDetails;
    }

}
