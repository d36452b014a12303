/*
 * Base of a video player: a subclass supplies the view and the playback controls, and the base
 * keeps only the context, the url and one status listener.
 */
package com.alibaba.wireless.video.player;

import android.content.Context;
import android.view.View;

/**
 * A video player that a screen puts into its layout (getView) and drives: play, pause, mute,
 * destroy. Its state changes go to the IOnVideoStatusListener.
 */
public abstract class AbsVideoView {

    /**
     * Subclasses report player events through these methods; onTimeUpdate carries the current
     * position, not the total length.
     */
    public interface IOnVideoStatusListener {
        void onBufferEnd();

        void onError(long errorNo);

        void onPause();

        void onPrepared();

        void onStart();

        void onComplete();

        void onStalled();

        void onFirstFrameRendered();

        void onTimeUpdate(long duration);
    }

    protected final Context mContext;
    protected String mVideoUrl;
    /**
     * Holds one listener at a time, and it may be null, so every call on it needs a null check
     * first.
     */
    protected IOnVideoStatusListener mStatusListener;

    public AbsVideoView(Context context, String videoUrl) {
        mContext = context;
        mVideoUrl = videoUrl;
    }

    /**
     * A later call replaces the earlier listener; passing null stops all reports.
     */
    public void setOnVideoStatusListener(IOnVideoStatusListener listener) {
        mStatusListener = listener;
    }

    public abstract View getView();

    public abstract void setAutoPlay(boolean autoPlay);

    public abstract void play();

    public abstract void pause();

    public abstract void destroy();

    public abstract boolean isPlaying();

    public abstract void setMuted(boolean muted);

    public abstract boolean getMuted();

    public abstract void setControls(boolean controls);
}
