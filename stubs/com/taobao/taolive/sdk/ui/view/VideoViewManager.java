// Stand-in for the live SDK's video view manager (not served): the shared live video view's manager; no
// status listener is registered with it, so there is nothing to drop on destroy.
package com.taobao.taolive.sdk.ui.view;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoViewManager {

    public interface IOnVideoStatusListener {
        void onSurfaceCreated();

        void onPrepared();

        boolean onError(IMediaPlayer mp, int what, int extra);

        boolean onInfo(IMediaPlayer mp, int what, int arg1, Object param);

        void onCompletion(IMediaPlayer mp);

        void onEnd();

        void onAnchorLeave();

        void onAnchorBack();

        void onNetworkChange(boolean isConnected, boolean isMobile);
    }

    private static VideoViewManager sInstance;

    public static synchronized VideoViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    public void destroy() {
    }
}
