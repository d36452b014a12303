/*
 * Gives the live room a player area that is the SDK's VideoFrame with nothing added.
 */
package com.alibaba.wireless.live.frame;

import android.content.Context;

import com.taobao.taolive.sdk.ui.component.VideoFrame;

/**
 * The live room's player area.
 */
public class AliVideoFrame extends VideoFrame {

    public AliVideoFrame(Context context) {
        super(context);
    }
}
