/*
 * An event 5002 carrying an OfferModel stores the offer and fills one text view with its title and
 * price, and tapping the view opens the offer's url through Nav. The view is built and added to
 * the container in onCreateView, so an offer that arrives before that is kept in mOffer but is not
 * shown until the next such event. reset clears the offer and hides the view.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.live.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.nav.Nav;

/**
 * The offer that the streamer is showing now (event 5002, the room's latest offer): its title and
 * price over the room; a tap opens the offer. Hidden for a replay.
 */
public class SpeedOfferFrame extends IFrame {

    private TextView mOfferView;
    private MessageProviderExtend.OfferModel mOffer;

    public SpeedOfferFrame(Context context, boolean landscape) {
        super(context, landscape);
        addEventHandler(5002, new IEventHandler() {
            @Override
            public void onEvent(int eventType, InteractiveEvent event) {
                if (event.getData() instanceof MessageProviderExtend.OfferModel) {
                    show((MessageProviderExtend.OfferModel) event.getData());
                }
            }
        });
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        // A null container leaves mOfferView null; show, onDataArrive and reset all check for
        // that.
        if (container == null) {
            return;
        }
        mOfferView = new TextView(mContext);
        mOfferView.setTextColor(Color.WHITE);
        mOfferView.setBackgroundColor(0x99000000);
        int padding = AndroidUtils.dipToPixel(6);
        mOfferView.setPadding(padding, padding, padding, padding);
        mOfferView.setVisibility(View.GONE);
        mOfferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mOffer at tap time, so the tap follows the latest offer; with no offer or
                // an empty url the tap does nothing.
                if (mOffer != null && !TextUtils.isEmpty(mOffer.offerUrl)) {
                    Nav.from(mContext).to(Uri.parse(mOffer.offerUrl));
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        container.addView(mOfferView, params);
    }

    private void show(MessageProviderExtend.OfferModel offer) {
        mOffer = offer;
        if (mOfferView != null) {
            // Two spaces and a yuan sign go before the price and are left out when the price is
            // empty: title "Cup" with price "9.9" gives "Cup  ¥9.9".
            mOfferView.setText(offer.title + (TextUtils.isEmpty(offer.price) ? "" : "  ¥" + offer.price));
            mOfferView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataArrive(int type) {
        // Only type 1 hides the view, and mOffer is kept; the next 5002 event shows the view
        // again.
        if (type == 1 && mOfferView != null) {
            mOfferView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset() {
        mOffer = null;
        if (mOfferView != null) {
            mOfferView.setVisibility(View.GONE);
        }
    }
}
