/*
 * Contract for a video player bound to a TextureView and URL.
 */
package com.alibaba.wireless.microsupply.feed;

import android.view.TextureView;

public interface Video {

    public void init(TextureView view, String videoUrl);

    public void reset();

    public void play();

    public void pause();

    public void stop();
}
