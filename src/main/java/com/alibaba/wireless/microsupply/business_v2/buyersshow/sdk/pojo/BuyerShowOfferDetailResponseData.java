/*
 * Offer-detail payload; getRecent replaces a null buyerShowList with an empty list, while
 * hasBuyerShowList stays as decoded.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BuyerShowOfferDetailResponseData implements IMTOPDataObject {
    public long totalCount;
    public List<BuyerShowListItemData> buyerShowList;
    public boolean hasBuyerShowList;

}
