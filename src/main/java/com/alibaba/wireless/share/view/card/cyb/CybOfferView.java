/*
 * Offer card that inflates its own layout, shows the share text when present, and fills up to two
 * tags, a price label, a price and a struck-through original price from extra info. It builds on
 * the generic card by calling super for initViews and setOfferInfo, while fully replacing
 * setExtraInfo.
 */
package com.alibaba.wireless.share.view.card.cyb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.wireless.share.R;
import com.alibaba.wireless.share.model.ShareExtraInfo;
import com.alibaba.wireless.share.model.ShareModel;

public class CybOfferView extends CybShareNormalView {
    private TextView offerContent;
    private TextView priceName;
    private TextView price;
    private TextView fakePrice;
    private TextView[] tagTv;

    public CybOfferView(Context context) {
        super(context);
    }

    /**
     * Supplies this card's layout resource in place of the parent's.
     */
    @Override
    protected int onCreateView() {
        return R.layout.share_hxp_card_offer_view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        offerContent = (TextView) findViewById(R.id.share_offer_content);
        // Fixed at two slots, so tags beyond the second are skipped in setExtraInfo.
        tagTv = new TextView[2];
        tagTv[0] = (TextView) findViewById(R.id.share_offer_tag_1);
        tagTv[1] = (TextView) findViewById(R.id.share_offer_tag_2);
        priceName = (TextView) findViewById(R.id.share_offer_price_name_tv);
        price = (TextView) findViewById(R.id.share_offer_price);
        fakePrice = (TextView) findViewById(R.id.share_offer_fake_price);
    }

    @Override
    protected void setOfferInfo(ShareModel shareModel) {
        super.setOfferInfo(shareModel);
        if (!TextUtils.isEmpty(shareModel.getShareContent())) {
            offerContent.setVisibility(VISIBLE);
            offerContent.setText(shareModel.getShareContent());
        } else {
            offerContent.setVisibility(GONE);
        }
    }

    @Override
    protected void setExtraInfo(ShareExtraInfo shareExtraInfo) {
        // A bad color string from Color.parseColor, or a null tag, stops tag filling silently
        // while the prices below still bind. Slots without a tag keep their layout visibility.
        try {
            if (shareExtraInfo.getTags() != null) {
                for (int i = 0; i < shareExtraInfo.getTags().size(); i++) {
                    if (i < tagTv.length) {
                        tagTv[i].setVisibility(VISIBLE);
                        tagTv[i].setText(shareExtraInfo.getTags().get(i).text);
                        tagTv[i].setBackgroundColor(Color.parseColor(shareExtraInfo.getTags().get(i).bgColor));
                    }
                }
            }
        } catch (Exception e) {

        }
        // Empty price fields leave the layout's existing text. The original price shows only when
        // provided, and setFlags replaces the paint's flags with exactly strike-through and
        // anti-alias.
        if (!TextUtils.isEmpty(shareExtraInfo.getPriceName())) {
            priceName.setText(shareExtraInfo.getPriceName());
        }
        if (!TextUtils.isEmpty(shareExtraInfo.getPrice())) {
            price.setText(shareExtraInfo.getPrice());
        }
        if (!TextUtils.isEmpty(shareExtraInfo.getFakePrice())) {
            fakePrice.setVisibility(VISIBLE);
            fakePrice.setText(shareExtraInfo.getFakePrice());
            fakePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
