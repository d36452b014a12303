/*
 * Freight and discount result for one supplier order, read from the fee-calculation response.
 * Helpers test for a selected shop promotion and index offer discounts by ID.
 */
package com.alibaba.wireless.microsupply.helper.carriage;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.microsupply.helper.price.OfferDiscounts;
import com.alibaba.wireless.microsupply.helper.price.RedEnvelopeModel;
import com.alibaba.wireless.microsupply.helper.price.ShopDiscounts;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 运费
 *
 */
public class Carriage implements IMTOPDataObject{

    public long addressId;
    public RedEnvelopeModel redEnvelopeModel;
    public String supplierLoginId;
    public String orderIndex;
    public ShopDiscounts selectedShopDiscount;
    public JSONObject crossPromotionViewConfig;
    public List<OfferDiscounts> offerDiscounts;
    @Deprecated
    public long totalFee;
    public double totalFreightFee;
    public List<CrossOrderPromotion> crossOrderPromotionList;
    public List<CrossOrderBundle> crossOrderBundleList;
    public List<ShopDiscounts> shopDiscounts;
    public String selectedShopPromotionId;
    public boolean success;

    /**
     * Needs both the promotion ID and its discount object; an ID without details counts as no
     * promotion.
     */
    public boolean hasShopPromotion(){
        return !TextUtils.isEmpty(selectedShopPromotionId) && selectedShopDiscount != null;
    }

    /**
     * Keys each promoted entry by skuId, or by offerId when skuId is 0. For example, offer 100
     * with skuId 0 is stored under 100, and skuId 7 under 7. Entries without a promotion are
     * skipped, a repeated key keeps the last entry, and offerDiscounts must be non-null.
     */
    public LongSparseArray<OfferDiscounts> getDiscountOffer(){
        LongSparseArray<OfferDiscounts> array = new LongSparseArray<>();
        for(OfferDiscounts offerDiscounts : offerDiscounts){
            if(offerDiscounts.hasPromotion()){
                if(offerDiscounts.skuId == 0){
                    array.put(offerDiscounts.offerId, offerDiscounts);
                }else {
                    array.put(offerDiscounts.skuId, offerDiscounts);
                }
            }
        }
        return array;
    }
}
