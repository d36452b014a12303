// Stand-in for the live SDK's video view manager (not served): keeps the shared live video view's
// status listeners; destroy drops them.
package com.taobao.taolive.sdk.ui.view;

import java.util.concurrent.CopyOnWriteArrayList;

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

    private final CopyOnWriteArrayList<IOnVideoStatusListener> mListeners = new CopyOnWriteArrayList<>();

    public static synchronized VideoViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    public void registerListener(IOnVideoStatusListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(IOnVideoStatusListener listener) {
        mListeners.remove(listener);
    }

    public void destroy() {
        mListeners.clear();
    }
}
