/*
 * Holds an offer's SKU payload from the response and turns it into a SkuOfferModel for display.
 * getSkuOfferModel may first copy canBookedAmount into mkcBookedAmount. When selectedSku is empty,
 * it then builds selectedSku with SkuUtil.parseSku, and it copies the offer-level fields onto a
 * new model. The map overload calls it and then writes capped selection counts into the resulting
 * SKU items.
 */
package com.alibaba.wireless.microsupply.business.sku.mtop;

import com.alibaba.wireless.microsupply.business.sku.model.PriceModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOInfoMap;
import com.alibaba.wireless.microsupply.business.sku.model.SkuBOModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuInfoModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuModel;
import com.alibaba.wireless.microsupply.business.sku.model.SkuOfferModel;
import com.alibaba.wireless.microsupply.business.sku.util.SkuUtil;
import com.alibaba.wireless.microsupply.helper.price.CrossPromotion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 商品sku接口数据
 *
 */
public class MultiSkuResponseData implements IMTOPDataObject {

    public long offerId;

    public String subject;

    public String fundDiscount;

    public long canBookedAmount;

    public String defaultImageName;
    public List<SkuModel> skuProps;
    public String currentShowprice;
    public String supplierName;
    public String supplierLoginId;
    public String activityTag;
    public OrderParamModel orderParamModel;
    public Map<String, SkuInfoModel> skuInfoMap;
    public Integer discountLimitCount;
    public int denyType;
    public List<PriceModel> skuRangePrices;
    public CrossPromotion crossPromotion;
    public String offerUnit;
    public List<SkuBOModel> selectedSku;
    public boolean supportMix;
    public String wayBillSecrecyText;
    public Integer bookedType;
    public long mkcBookedAmount;

    public SkuOfferModel getSkuOfferModel() {
        // When bookedType is 0, the default item's mkc count comes from canBookedAmount; any other
        // value keeps mkcBookedAmount as received. The null check stops the Integer from unboxing
        // a null.
        if (bookedType != null && bookedType == 0) {
            mkcBookedAmount = canBookedAmount;
        }
        // Parsing happens only while selectedSku is null or empty, so a later call hands the same
        // list to the new model instead of parsing again.
        if (selectedSku == null || selectedSku.size() == 0) {
            selectedSku = SkuUtil.parseSku(skuProps, skuInfoMap, discountLimitCount, canBookedAmount, mkcBookedAmount, skuRangePrices);
        }
        SkuOfferModel model = new SkuOfferModel();
        model.supplierName = supplierName;
        model.supplierLoginId = supplierLoginId;
        model.setOfferId(offerId);
        model.setOfferImg(defaultImageName);
        model.setSubject(subject);
        model.setPrice(currentShowprice);
        model.setCanBookedAmount(canBookedAmount);
        model.setDiscountLimitCount(discountLimitCount);
        model.setOrderParamModel(orderParamModel);
        model.setOfferUnit(offerUnit);
        model.setSkuBOModels(selectedSku);
        model.denyType = denyType;
        model.activityTag = activityTag;
        model.fundDiscount = fundDiscount;
        model.crossPromotion = crossPromotion;
        return model;
    }

    // 按 skuId -> 数量 预先填入选中数量，不超过可订数量
    public SkuOfferModel getSkuOfferModel(HashMap<Long, Long> map) {
        SkuOfferModel skuOfferModel = getSkuOfferModel();

        for (SkuBOModel bo : skuOfferModel.getSkuBOModels()) {
            for (SkuBOInfoMap infoMap : bo.getSkuItems()) {
                // SKUs missing from the map, and counts that are null, zero or negative, keep
                // whatever select count they already had.
                Long countO = map.get(infoMap.getSkuInfo().getSkuId());
                if (countO != null && countO > 0) {
                    long count = countO;
                    // The count is capped at the item's bookable count; for example, a request of
                    // 10 against a canBookCount of 6 selects 6.
                    if (count > infoMap.getSkuInfo().getCanBookCount()) {
                        count = infoMap.getSkuInfo().getCanBookCount();
                    }
                    infoMap.getSkuInfo().setSelectCount(count);
                }
            }
        }
        return skuOfferModel;
    }

}
