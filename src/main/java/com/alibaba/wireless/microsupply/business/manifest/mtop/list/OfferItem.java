/*
 * Data object for one offer inside a receiver's manifest group. It carries the supplier, freight,
 * display text, promotion, trade promise and status, and holds its SKU lines in buyDetails, which
 * starts empty rather than null.
 */
package com.alibaba.wireless.microsupply.business.manifest.mtop.list;

import com.alibaba.wireless.microsupply.helper.price.CrossPromotion;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferItem implements IMTOPDataObject {
    public long offerId;
    public String supplierName;
    public String supplierLoginId;
    public long freightId;
    public boolean isFreeFreight;
    public long proxyOrderlistId;
    public List<SkuItem> buyDetails = new ArrayList<SkuItem>();
    public String offerImg;
    public String offerDesc;
    public CrossPromotion crossPromotion;
    public TradePromise tradePromise;
    public int status;
}
