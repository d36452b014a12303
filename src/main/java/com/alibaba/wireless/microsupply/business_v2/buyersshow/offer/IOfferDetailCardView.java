/*
 * Host side of the buyer-show card: the card's view model adds its view into the parent supplied
 * here and reads the offer detail and login id from it when opening the list.
 */
package com.alibaba.wireless.microsupply.business_v2.buyersshow.offer;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.microsupply.business.detail.model.offer.OfferDetailModel;

/**
 * 卡片接口
 */
public interface IOfferDetailCardView {

    /**
     * 卡片显示主体
     *
     * @param cardView 卡片资源
     */
    void addBuyerShowCard(View cardView);

    ViewGroup getBuyerShowCardParent();

    OfferDetailModel getBuyerShowListDetailModel();

    String getLoginId();
}
