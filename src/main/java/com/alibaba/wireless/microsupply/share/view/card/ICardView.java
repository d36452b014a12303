/*
 * Contract for share cards: set up with name and context, react to state changes, handle channel
 * clicks, expose name and view.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.view.View;

import com.alibaba.wireless.microsupply.share.core.ShareContext;

public interface ICardView {
    void init(String cardName, ShareContext shareContext);

    void onStateChanged(boolean isForImage);

    void onChannelClick(final String channelName);

    String getCardViewName();

    View getCardView();
}
