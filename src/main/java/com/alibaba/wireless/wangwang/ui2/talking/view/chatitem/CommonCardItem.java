/*
 * Card row with an image, title and content. initViews adds three lookups to the base send button.
 * bindData lets the base wire the send button, then fills the title and content from the model's
 * CommomCardModel.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.model.CommomCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

public class CommonCardItem extends BaseCardItem {
    public AlibabaImageView imageView;
    public TextView titleTV;
    public TextView contentTV;

    public CommonCardItem(View itemView) {
        super(itemView);
    }

    /**
     * Called from the BaseCardItem constructor; these three fields have no initializers, so the
     * assignments made here are not overwritten afterwards.
     */
    public void initViews() {
        super.initViews();
        imageView = (AlibabaImageView) itemView.findViewById(R.id.card_image);
        titleTV = (TextView) itemView.findViewById(R.id.card_title);
        contentTV = (TextView) itemView.findViewById(R.id.card_content);
    }

    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        // Card rows need getCommonModel to return a model; a null result would throw at the title
        // line.
        CommomCardModel cardModel = talkingMessageModel.getCommonModel();
        titleTV.setText(cardModel.getTitle());
        contentTV.setText(cardModel.getContent());



    }
}
