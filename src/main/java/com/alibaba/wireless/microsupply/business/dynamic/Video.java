/*
 * Declares a player contract: init binds a TextureView and path, then play, pause, stop, reset.
 */
package com.alibaba.wireless.microsupply.business.dynamic;

import android.view.TextureView;

public interface Video {
    //初始化视频，参数分别为TextureView和视频路径
    public void init(TextureView textureView,String path);
    public void play();
    public void pause();
    public void stop();
    public void reset();
}
