/*
 * Supplies a no-op implementation of the video status listener: all nine callbacks do nothing, and
 * the two boolean ones, onError and onInfo, return false. It can be passed as it stands, or
 * extended so that only the events of interest are overridden.
 */
package com.alibaba.wireless.live.util;

import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TBLiveVideoStatusImpl implements VideoViewManager.IOnVideoStatusListener {

    public TBLiveVideoStatusImpl() {

    }

    @Override
    public void onSurfaceCreated(){

    }

    @Override
    public void onPrepared(){

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int arg1, Object param){
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp){

    }

    @Override
    public void onEnd(){

    }

    @Override
    public void onAnchorLeave() {

    }

    @Override
    public void onAnchorBack() {

    }

    @Override
    public void onNetworkChange(boolean isConnected, boolean isMobile){

    }
}
