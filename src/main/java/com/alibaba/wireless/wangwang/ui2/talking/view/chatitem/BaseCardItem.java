/*
 * Base for card rows: it holds the item view, finds the send button in initViews, and in bindData
 * makes that button post an OfferClickEvent for the bound model on the default EventBus.
 * Subclasses override initViews and bindData and call super so the button stays wired.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;
import android.widget.Button;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.event.OfferClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

import de.greenrobot.event.EventBus;

public class BaseCardItem {
    protected View itemView;

    protected ImageService imageService = ServiceManager.get(ImageService.class);

    public BaseCardItem(View itemView) {
        this.itemView = itemView;
        // initViews runs inside this constructor, so a subclass override executes before that
        // subclass's own field initializers; view fields must be assigned in initViews and not
        // given initializers.
        initViews();
    }

    public void initViews() {
        cardConfirm = (Button) itemView.findViewById(R.id.card_send_button);
    }

    protected Button cardConfirm;

    public void bindData(final TalkingMessageModel talkingMessageModel) {
        // The listener captures this model, so each bind replaces it and the button always posts
        // the latest bound message.
        cardConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OfferClickEvent(talkingMessageModel));
            }
        });
    }

    public View getView() {
        return itemView;
    }
}
