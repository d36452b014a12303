/*
 * Binds an offer card message into a card row: the picture, title, price and sales volume come
 * from the message's OfferModel. Each text view is checked for null before use, so a layout
 * without one still binds.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class OfferCardItem extends BaseCardItem {
    public AlibabaImageView imageView;
    public TextView titleTV;
    public TextView priceTV;
    public TextView volumeTV;
    public OfferCardItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        imageView = (AlibabaImageView)itemView.findViewById(R.id.offer_image);
        titleTV = (TextView)itemView.findViewById(R.id.offer_title);
        priceTV = (TextView)itemView.findViewById(R.id.offer_price);
        volumeTV = (TextView)itemView.findViewById(R.id.offer_volume);
    }

    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        OfferModel offerModel = talkingMessageModel.getOfferModel();
        imageService.bindImage(imageView,offerModel.getPicUrl());
        if(titleTV != null){
            titleTV.setText(offerModel.getTitle());
        }
        if(priceTV != null) {
            // The price string is shown as given, after a fixed currency sign.
            priceTV.setText("￥" + offerModel.getPrice());
        }
        String volume = offerModel.getVolume();

        // An empty volume leaves the view's visibility and text as an earlier bind set them. The
        // value "-1" hides the view. Any other value is shown inside a fixed label, e.g. "35"
        // appears with the label text around it.
        if(volumeTV != null && !TextUtils.isEmpty(volume)){
            if(volume.equals("-1")){
                volumeTV.setVisibility(View.GONE);
            }else {
                volumeTV.setVisibility(View.VISIBLE);
                volumeTV.setText("成交" + volume + "件");
            }
        }
    }
}
