/*
 * Binds an image message into a chat row: a ChatImageView for the picture and a front image laid
 * over it at the same size. The front image stays visible until ChatImageView reports through its
 * callback that a bitmap has arrived, and then it is hidden. The front image also takes taps and
 * long presses, posting an ImageClickEvent or a LongClickEvent on the default EventBus. The
 * picture comes from TalkingBitmapCache when it is there, otherwise from imageService using the
 * URL chosen by getImageViewUrl.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.localphotoloader.TalkingBitmapCache;
import com.alibaba.wireless.wangwang.ui2.talking.event.ImageClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.event.LongClickEvent;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.ChatImageView;

import de.greenrobot.event.EventBus;

public class ImageChatItem extends BaseChatItem {
    public ChatImageView chatImage;
    public ImageView frontChatImage;

    public ImageChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        chatImage = (ChatImageView) itemView.findViewById(R.id.img_msg);
        frontChatImage = (ImageView) itemView.findViewById(R.id.img_msg_front);
    }

    @Override
    public void bindData(TalkingMessageModel talkingMessageModel) {
        super.bindData(talkingMessageModel);
        Message message = talkingMessageModel.getMessageModel();
        // The box size comes from getImgaeWH on the message's stored width and height. When it
        // returns null, both views keep the size from an earlier bind.
        ImageUtils.ImageWH imageWH = ImageUtils.getImgaeWH(message.getWidth(), message.getHeight());
        if (imageWH != null) {
            ViewGroup.LayoutParams params = chatImage.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(imageWH.width, imageWH.height);
            } else {
                params.width = imageWH.width;
                params.height = imageWH.height;
            }
            chatImage.setDesireSize(imageWH.width, imageWH.height);
            chatImage.setLayoutParams(params);
            // When a size is found, any long-click listener on the whole row is cleared, leaving
            // long presses to the front image.
            itemView.setOnLongClickListener(null);
            RelativeLayout.LayoutParams frontParams = (RelativeLayout.LayoutParams) frontChatImage
                    .getLayoutParams();
            if (frontParams == null) {
                frontParams = new RelativeLayout.LayoutParams(imageWH.width, imageWH.height);
            } else {
                frontParams.width = imageWH.width;
                frontParams.height = imageWH.height;
            }
            frontChatImage.setLayoutParams(frontParams);

        }

        String url = getImageViewUrl(message);
        // The overlay is shown again on every bind, because a recycled row may have hidden it for
        // an earlier message.
        frontChatImage.setVisibility(View.VISIBLE);

        if (Global.isDebug())
            Log.i("doSendSucess", "url pre " + url);

        if (!TextUtils.isEmpty(url)) {
            if (TalkingBitmapCache.getInstance().get(url) != null) {
                chatImage.setImageDrawable(new BitmapDrawable(TalkingBitmapCache.getInstance().get(url)));
            } else {
                chatImage.setBitmapUseDefault();
                chatImage.setPath(url);
                if (!MessageUtil.isHttp(url)) {
                    url = "file://" + url;
                }

                if (Global.isDebug())
                    Log.i("doSendSucess", "url " + url);

                imageService.bindImage(this.chatImage, url);
            }
        }
        // The callback hides the overlay only when hasBitmap is true, so a load that brings no
        // bitmap leaves the overlay in place.
        chatImage.setImageCallBack(new ChatImageView.ImageCallBack() {
            @Override
            public void onBitmapCome(ChatImageView imageView, boolean hasBitmap) {
                if(hasBitmap){
                    frontChatImage.setVisibility(View.GONE);

                }
            }
        });

        frontChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ImageClickEvent(talkingMessageModel));
            }
        });
        frontChatImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new LongClickEvent(talkingMessageModel));
                return true;
            }
        });
    }

    /**
     * Prefers the preview URL and falls back to the message content. It returns null for a null
     * message or when both are empty, and then bindData loads nothing.
     */
    private String  getImageViewUrl(Message imageMessage){
        if(imageMessage == null){
            return null;
        }

        if(!TextUtils.isEmpty(imageMessage.getImagePreUrl())){
            return imageMessage.getImagePreUrl();
        }

        if(!TextUtils.isEmpty(imageMessage.getContent())){
            return imageMessage.getContent();
        }

        return null;
    }

}
