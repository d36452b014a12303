package com.alibaba.wireless.video.shortvideo;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;

/**
 * What a page of the feed asks of the feed that holds it.
 */
public interface IVideoController {
    Context getContext();

    /** the page's video shows its first frame: its cover goes */
    void onHideCoverView();

    void registerKeyBackEventListener(IBackKeyEvent listener);

    void unregisterKeyBackEventListener(IBackKeyEvent listener);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void onCommentClick(VideoDetailInfo videoDetailInfo);

    void onGoodsClick(VideoDetailInfo videoDetailInfo);
}
