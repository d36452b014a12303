/*
 * Image chat row variant whose bindBimtap helper sizes the image view from the message's stored
 * width and height, then loads the message content through imageService. The front overlay is
 * always hidden.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.wangwang.ui2.util.ImageUtils;

public class GifImageChatItem extends ImageChatItem {
    public GifImageChatItem(View view) {
        super(view);
    }

    /**
     * When needResetDrawable is false, the current drawable is cleared first, so a recycled row
     * shows no old picture while loading. When replaceClick is false, any click listener on the
     * image is removed. A null model returns after only hiding the overlay.
     */
    private void bindBimtap(int position,Message model,boolean needResetDrawable, boolean replaceClick){
        frontChatImage.setVisibility(View.GONE);
        if (model == null) return;
        ImageUtils.ImageWH imageWH = ImageUtils.getImgaeWH(model.getWidth(),model.getHeight());
        if(imageWH != null) {
            ViewGroup.LayoutParams params = chatImage.getLayoutParams();
            if(params == null){
                params = new ViewGroup.LayoutParams(imageWH.width,imageWH.height);
            }else{
                params.width = imageWH.width;
                params.height = imageWH.height;
            }
            // If getImgaeWH returns null, the view keeps whatever size it had before.
            chatImage.setDesireSize(params.width,params.height);
            chatImage.setLayoutParams(params);

            if(Global.isDebug()) {
                Log.i("onBindItemViewHolder", "params.width " + params.width + " params.height " + params.height);
                Log.i("onBindItemViewHolder", "path" + model.getContent());
            }
        }
        if(!needResetDrawable) {
            chatImage.setImageDrawable(null);
        }
        if(Global.isDebug()) {
            Log.i("ChatImageView", "bindImage");
        }
        imageService.bindImage(chatImage, model.getContent());
        if(!replaceClick) {
            chatImage.setOnClickListener(null);
        }
        chatImage.setTag(Integer.valueOf(position));
    }

}
