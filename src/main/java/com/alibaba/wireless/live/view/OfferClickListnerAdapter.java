/*
 * Gives offer click handlers defaults, so subclasses override only the clicks they need. A row
 * click opens the offer's detail url through Nav; the explain, cart and like clicks do nothing.
 */
package com.alibaba.wireless.live.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.nav.Nav;

/**
 * The usual answers to offer clicks: the row opens the offer's detail page; the other buttons do
 * nothing unless overridden.
 */
public class OfferClickListnerAdapter implements OfferClickListener {

    protected final Context mContext;

    public OfferClickListnerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void itemClick(LiveOfferData.Offer offer, View view, int position) {
        // A null offer or an offer without a detail url is ignored rather than navigated.
        if (offer != null && !TextUtils.isEmpty(offer.detailUrl)) {
            Nav.from(mContext).to(Uri.parse(offer.detailUrl));
        }
    }

    @Override
    public void explainClick(LiveOfferData.Offer offer, View view, int position) {
    }

    @Override
    public void submitClick(LiveOfferData.Offer offer, View view, int position) {
    }

    @Override
    public void likeOfferClick(LiveOfferData.Offer offer, View view, int position, boolean selected) {
    }
}
