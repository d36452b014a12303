/*
 * Loads the recent buyer shows for one offer id through BuyerShowSDK and reports whether the offer
 * has buyer shows to display.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.offer;

import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.BuyerShowSDK;
import com.alibaba.wireless.microsupply.business_v2.buyersshow.sdk.pojo.BuyerShowOfferDetailResponse;
import com.alibaba.wireless.microsupply.mvvm.model.AModel;
import com.alibaba.wireless.microsupply.mvvm.sdk.MVVMException;

/**
 * 买家秀 详情卡片 model
 */
public class OfferDetailCardModel extends AModel<BuyerShowOfferDetailResponse>{

    private long offerId;

    public OfferDetailCardModel(long offerId){
        super();
        this.offerId = offerId;
    }

    @Override
    public BuyerShowOfferDetailResponse asyncLoadData() throws MVVMException {
        return BuyerShowSDK.newInstance().getRecent(offerId);
    }

    public long getOfferId() {
        return offerId;
    }

    /**
     * True only when the response and its inner data exist, the hasBuyerShowList flag is set and
     * the list holds at least one show; the card uses it to choose between showing and clearing
     * itself.
     */
    public boolean hasOpenBuyerShow() {
        return getData() != null && getData().getData() != null
                && getData().getData().hasBuyerShowList
                && getData().getData().buyerShowList != null && getData().getData().buyerShowList.size() > 0;
    }
}
