/*
 * Replay version of the full-screen frame. It rewrites the shared static frame registry for
 * playback: it removes the live bottom bar and registers a replay bottom bar bound to the given
 * offer id, a plain favor frame, and a chat frame set to scene 3. It then builds the child frames,
 * tags the top frame with the REPLAY scene and sets the pop frame to scene 3. It accepts no
 * messages, so handleMessage is never used.
 */
package com.alibaba.wireless.live.frame.screen;

import android.content.Context;

import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.frame.BottomReplayFrame;
import com.alibaba.wireless.livecore.frame.FavorFrame;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.TopFrame;
import com.alibaba.wireless.livecore.frame.chat.ChatFrame;

public class FullScreenReplayFrame extends FullScreenFrame {

    private static final String TAG = "FullScreenReplayFrame";

    public FullScreenReplayFrame(Context context, boolean landscape) {
        // Without an offer id, the replay bottom bar is created with a null id.
        this(context, landscape, null);
    }

    public FullScreenReplayFrame(Context context, boolean landscape, final String offerId) {
        super(context, landscape);

        // Must come before getLiveVideoFrames, which creates frames from whatever factories the
        // registry holds at that moment.
        initFrame(offerId);

        mFrames = LiveFrameProvider.getLiveVideoFrames(context, landscape);
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                if (frame instanceof TopFrame) {
                    ((TopFrame)frame).setSceneName("REPLAY");
                }
            }
        }
        if (popFrame != null) {
            popFrame.setScene(3);
        }
    }

    /**
     * The favor key is also registered by the live frame, so the two constructors write the same
     * shared entry. offerId is captured by the bottom-bar factory and passed to every bar it
     * creates.
     */
    private static void initFrame(final String offerId) {
        LiveFrameProvider.unregister("bottom");
        LiveFrameProvider.register("bottomReplay", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landscape) {
                return new BottomReplayFrame(context, landscape, offerId);
            }
        });
        LiveFrameProvider.register("favor", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landscape) {
                return new FavorFrame(context, landscape);
            }
        });
        LiveFrameProvider.register("chat", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landscape) {
                ChatFrame frame = new ChatFrame(context, landscape);
                frame.setScene(3);
                return frame;
            }
        });
    }


    @Override
    public boolean acceptMessage(int type) {
        return false;
    }

    @Override
    public void handleMessage(int type, Object object) {
    }


}
