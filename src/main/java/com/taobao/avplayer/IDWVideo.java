/*
 * Player control contract for video controllers: start, play, pause, seek, volume, state queries,
 * retry, looping, listener registration and surface size. In DWHighPerformanceVideoVC,
 * getVideoState2 differs from getVideoState by reporting the state saved before release when the
 * view is recycled.
 */
package com.taobao.avplayer;

public interface IDWVideo {
    void toggleScreen();//横全屏

    void startVideo();

    void setVolume(float volume);

    void setSysVolume(float volume);

    float getSysVolume();

    void playVideo();

    void pauseVideo();

    void asyncPrepareVideo();

    void seekTo(int time);

    void instantSeekTo(int time);

    void closeVideo();

    int getDuration();

    int getCurrentPosition();

    int getVideoState();

    int getVideoState2();

    void retryVideo();

    void setVideoLoop(boolean isLoop);

    void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 iLifecycleListener);

    void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener iVideoPreCompleteListener);

    void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener iVideoLoopCompleteListener);

    void registerIDWVideoLayerListener(IDWVideoLayerListener iDWVideoLayerListener);

    int getSurfaceWidth();

    int getSurfaceHeight();
}
