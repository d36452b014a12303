/*
 * Registers live-room frame factories with LiveFrameProvider under string keys, so that each key
 * can later build a frame for a given context and orientation. Three keys, bottom, bottomReplay
 * and top, map to this module's own frame classes, while favor, chat and interaction use the live
 * library's frames as they are. Registration happens only when initFrameProvider runs, and this
 * override does not call the superclass version.
 */
package com.alibaba.wireless.microsupply.business.live;

import android.content.Context;

import com.alibaba.wireless.live.core.DefaultProviderInitializer;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.live.frame.ChatFrame;
import com.alibaba.wireless.live.frame.FavorFrame;
import com.alibaba.wireless.live.frame.IFrame;
import com.alibaba.wireless.live.frame.InteractionFrame;
import com.alibaba.wireless.microsupply.business.live.frame.MicroSupplyBottomFrame;
import com.alibaba.wireless.microsupply.business.live.frame.MicroSupplyBottomReplayFrame;
import com.alibaba.wireless.microsupply.business.live.frame.MicroSupplyTopFrame;

public class MicroSupplyProviderInitializer extends DefaultProviderInitializer {

    @Override
    public void initFrameProvider() {

        // Each factory builds a new frame on every createFrame call and passes the context and
        // landscape flag straight through.
        LiveFrameProvider.register("favor", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLandscape) {
                return new FavorFrame(context, isLandscape);
            }
        });
        LiveFrameProvider.register("bottom", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLandscape) {
                return new MicroSupplyBottomFrame(context, isLandscape);
            }
        });
        // Because bottomReplay is a separate key from bottom, replay gets its own bottom frame
        // class, MicroSupplyBottomReplayFrame.
        LiveFrameProvider.register("bottomReplay", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLandscape) {
                return new MicroSupplyBottomReplayFrame(context, isLandscape);
            }
        });
        LiveFrameProvider.register("top", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLandscape) {
                return new MicroSupplyTopFrame(context, isLandscape);
            }
        });
        LiveFrameProvider.register("chat", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLandscape) {
                return new ChatFrame(context, isLandscape);
            }
        });
        LiveFrameProvider.register("interaction",new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean isLandscape) {
                return new InteractionFrame(context, isLandscape);
            }
        });
    }
}
