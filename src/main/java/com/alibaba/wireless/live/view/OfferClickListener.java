package com.alibaba.wireless.live.view;

import android.view.View;

import com.alibaba.wireless.livecore.mtop.LiveOfferData;

/**
 * Clicks on an offer row of the live room: the row, the "explaining" button, the add-to-cart
 * button and the "like" button.
 */
public interface OfferClickListener {
    void itemClick(LiveOfferData.Offer offer, View view, int position);

    void explainClick(LiveOfferData.Offer offer, View view, int position);

    void submitClick(LiveOfferData.Offer offer, View view, int position);

    void likeOfferClick(LiveOfferData.Offer offer, View view, int position, boolean selected);
}
