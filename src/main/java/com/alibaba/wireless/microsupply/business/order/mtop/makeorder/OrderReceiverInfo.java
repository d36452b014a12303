/*
 * Builds the per-supplier order request block from a ConfirmItem in one constructor pass, copying
 * sender, supplier, contract, prices, shop promotion, address, offers, red envelopes and
 * cross-order promotions. Each ConfirmOrderItem becomes an OrderOfferInfo, which turns its SKUs
 * into OrderSkuInfo, so the whole request tree exists as soon as this object is built.
 */
package com.alibaba.wireless.microsupply.business.order.mtop.makeorder;

import com.alibaba.wireless.microsupply.business.manifest.mtop.add.AddressInfo;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmItem;
import com.alibaba.wireless.microsupply.business.order.model.confirm.ConfirmOrderItem;
import com.alibaba.wireless.microsupply.helper.carriage.CrossOrderPromotion;
import com.alibaba.wireless.microsupply.helper.price.RedEnvelopeItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderReceiverInfo implements IMTOPDataObject {
    public double totalFreightFee;
    public double totalProductPrice;
    public double totalDiscountProductPrice;
    public String shopPromotionId;
    /**
     * Defaults to 0 and is set to 1 only when a selected shop promotion offers free freight.
     */
    public int chooseFreeFreight = 0;
    public String returnCouponKeys;
    public String senderInfo;

    public AddressInfo addressInfoModel;

    public String supplierLoginId;
    public long tradeContractId;
    public List<OrderOfferInfo> offerViewItems = new ArrayList<>();

    public ArrayList<RedEnvelopeItem> redEnvelopeItemList;
    public int redEnvelopeSelected;
    public List<CrossOrderPromotion> crossOrderPromotionList;

    public OrderReceiverInfo(ConfirmItem item, boolean redEnvelopeEnable) {
        senderInfo = item.sender;
        supplierLoginId = item.loginId;
        tradeContractId = item.inquiryId;
        totalFreightFee = item.price.carriage;
        // Both product prices are divided by 100.0, so 12345 becomes 123.45, while the carriage
        // value above is copied unchanged.
        totalProductPrice = item.price.getProductPrice() / 100.0;
        totalDiscountProductPrice = item.price.getProductPriceWithDiscount() / 100.0;
        if (item.price.hasShopPromotion()) {
            shopPromotionId = item.price.selectedShopDiscount.promotionId;
            if (item.price.selectedShopDiscount.freeFreight) {
                chooseFreeFreight = 1;
            }
        }
        returnCouponKeys = item.returnCouponKeys;
        addressInfoModel = new AddressInfo(item.result);
        for (ConfirmOrderItem confirmOrderItem : item.items) {
            offerViewItems.add(new OrderOfferInfo(confirmOrderItem));
        }

        // The red envelope list is sent only when the caller enables it and the item has a red
        // envelope model; otherwise the list stays null and redEnvelopeSelected is 0.
        if (redEnvelopeEnable && item.redEnvelopeModel != null) {
            redEnvelopeItemList = item.redEnvelopeModel.redEnvelopeItemList;
            redEnvelopeSelected = 1;
        } else {
            redEnvelopeSelected = 0;
        }

        crossOrderPromotionList = item.crossOrderPromotionList;
    }
}
