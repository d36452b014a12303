/*
 * Connects the live module to the live SDK through two calls. The first installs a
 * LiveDataProvider as the SDK runtime's source of video info. The second registers ten named frame
 * factories with LiveFrameProvider. Each factory builds its frame from the application context and
 * the detail-page flag. Frames are created later, once per factory, each time
 * LiveFrameProvider.getLiveVideoFrames runs.
 */
package com.alibaba.wireless.live.core;

import android.content.Context;

import com.alibaba.wireless.live.frame.MarketingFrame;
import com.alibaba.wireless.livecore.ProviderInitializer;
import com.alibaba.wireless.live.frame.BottomFrame;
import com.alibaba.wireless.live.frame.BottomReplayFrame;
import com.alibaba.wireless.live.frame.FavorFrame;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.InputFrame;
import com.alibaba.wireless.live.frame.InteractionFrame;
import com.alibaba.wireless.livecore.frame.SpeedOfferFrame;
import com.alibaba.wireless.live.frame.TopFrame;
import com.alibaba.wireless.livecore.frame.WeexFrame;
import com.alibaba.wireless.live.frame.ChatFrame;
import com.taobao.taolive.sdk.core.TBLiveRuntime;

public class DefaultProviderInitializer implements ProviderInitializer {

    @Override
    public void initDateProvider() {
        // Each call installs a new LiveDataProvider instance, and that instance holds its own
        // pending video-info listener.
        TBLiveRuntime.getInstance().setLiveDataProvider(new LiveDataProvider());
    }

    @Override
    public void initFrameProvider() {
        // Names are the registry's keys. ArrayMap.put overwrites, so registering a name again
        // anywhere replaces that factory. Frame order is not this registration order, because
        // getLiveVideoFrames iterates the ArrayMap in its own key order.
        LiveFrameProvider.register("favor", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new FavorFrame(applicationContext, isDetailPage);
            }
        });
        // InputFrame, SpeedOfferFrame and WeexFrame come from the livecore package; the other
        // frames come from this module's frame package.
        LiveFrameProvider.register("input", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new InputFrame(applicationContext, isDetailPage);
            }
        });
        LiveFrameProvider.register("bottom", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new BottomFrame(applicationContext, isDetailPage);
            }
        });
        // Both bottom and bottomReplay are registered, and getLiveVideoFrames builds every
        // registered factory, so one call produces both frames.
        LiveFrameProvider.register("bottomReplay", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new BottomReplayFrame(applicationContext, isDetailPage);
            }
        });
        LiveFrameProvider.register("top", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new TopFrame(applicationContext, isDetailPage);
            }
        });
        LiveFrameProvider.register("chat", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new ChatFrame(applicationContext, isDetailPage);
            }
        });
        LiveFrameProvider.register("interaction", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new InteractionFrame(applicationContext, isDetailPage);
            }
        });
        LiveFrameProvider.register("speed_offer", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new SpeedOfferFrame(applicationContext, isDetailPage);
            }
        });

        LiveFrameProvider.register("marketing", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new MarketingFrame(applicationContext, isDetailPage);
            }
        });
        LiveFrameProvider.register("weex", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context applicationContext, boolean isDetailPage) {
                return new WeexFrame(applicationContext, isDetailPage);
            }
        });
    }
}
