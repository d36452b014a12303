/*
 * Shows a video cover as a share card. Tapping the cover starts a playback activity by action name
 * and passes shareContext.videoPath. Sharing generates no image: it sets type 2 and posts a
 * ShareToChannelEvent straight away. init stores the ShareContext, so it must run before
 * onChannelClick.
 */
package com.alibaba.wireless.microsupply.share.view.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.microsupply.share.R;
import com.alibaba.wireless.microsupply.share.core.ShareContext;
import com.alibaba.wireless.microsupply.share.event.ShareToChannelEvent;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

public class VideoCardView extends FrameLayout implements ICardView {

    /**
     * Each constructor fetches the image service, so init can bind the cover whichever constructor
     * was used.
     */
    private ImageService imageService;
    private AlibabaImageView imageView;
    private ShareContext shareContext;

    public VideoCardView(@NonNull Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
    }

    public VideoCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageService = ServiceManager.get(ImageService.class);
    }

    public VideoCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public void init(String cardName, ShareContext shareContext) {
        this.shareContext = shareContext;
        inflate(getContext(), R.layout.share_video_pic_layout, this);
        imageView = (AlibabaImageView) findViewById(R.id.video_img);
        // The cover is decoded at 315dp square.
        imageService.bindImage(imageView, shareContext.coverUrl, DisplayUtil.dipToPixel(315), DisplayUtil.dipToPixel(315));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.alibaba.action.microsupply.ODVideoActivity");
                Bundle data = new Bundle();
                // Falls back to an empty URL when no context is set. hideDistribute is always true
                // here.
                data.putCharSequence("videoUrl", VideoCardView.this.shareContext != null ? VideoCardView.this.shareContext.videoPath : "");
                data.putBoolean("hideDistribute", true);
                intent.putExtras(data);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onStateChanged(boolean on) {

    }

    @Override
    public void onChannelClick(String channelName) {
        // Type 2 marks a video share, unlike the image cards in this package, which set 1.
        shareContext.type = 2;
        EventBus.getDefault().post(new ShareToChannelEvent(channelName));
    }

    @Override
    public View getCardView() {
        return this;
    }

    @Override
    public String getCardViewName() {
        // The name is fixed and does not depend on the cardName given to init.
        return "短视频";
    }
}
