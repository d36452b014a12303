/*
 * Wraps one MediaPlayer, created in the constructor, and draws it into a TextureView whose surface
 * callbacks drive setup. The first usable surface sets the data source and starts prepareAsync;
 * later surfaces only rebind the output. play() before preparation only records mPlayWhenPrepared,
 * and the prepared callback then starts playback if that flag or mAutoPlay is set. While playing,
 * mTimeUpdate reposts itself on the main-thread handler to report the position. After destroy()
 * the player is null, and play, pause and setMuted do nothing.
 */
package com.alibaba.wireless.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * Plays one video url with android.media.MediaPlayer on a TextureView. Preparing starts when the
 * surface is ready; playback starts then when auto play is set, or on play().
 */
public class AliVideoView extends AbsVideoView implements TextureView.SurfaceTextureListener {

    private final TextureView mTextureView;
    /**
     * Bound to the main looper, so time updates reach the listener on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private Surface mSurface;
    /**
     * Guards start, pause and position reads, which MediaPlayer allows only after preparation.
     */
    private boolean mPrepared;
    private boolean mAutoPlay;
    /**
     * Set by play() before preparation and cleared by pause(), so a pause during preparation
     * cancels the pending start.
     */
    private boolean mPlayWhenPrepared;
    private boolean mMuted;
    /**
     * Makes setDataSource run at most once per player; later surfaces skip straight past it.
     */
    private boolean mSourceSet;
    protected final String mVideoId;

    private final Runnable mTimeUpdate = new Runnable() {
        @Override
        public void run() {
            // The loop stops rescheduling once playback ends or pauses, and play() starts it
            // again.
            if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
                if (mStatusListener != null) {
                    mStatusListener.onTimeUpdate(mPlayer.getCurrentPosition());
                }
                // Reports arrive about every 500 ms, roughly twice a second, with the position in
                // milliseconds.
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public AliVideoView(Context context, String videoUrl) {
        // Defaults: no auto play, no looping and no video id.
        this(context, videoUrl, false, false, null);
    }

    public AliVideoView(Context context, String videoUrl, boolean autoPlay, boolean loop, String videoId) {
        super(context, videoUrl);
        mAutoPlay = autoPlay;
        mVideoId = videoId;
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        // The player exists before any surface does, so listeners and looping are set up front.
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(loop);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mStatusListener != null) {
                    mStatusListener.onPrepared();
                }
                // Either flag starts playback once; mPlayWhenPrepared is left set.
                if (mAutoPlay || mPlayWhenPrepared) {
                    play();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mStatusListener != null) {
                    mStatusListener.onComplete();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mStatusListener != null) {
                    // Only the what code is forwarded. Returning true marks the error as handled,
                    // so MediaPlayer does not follow it with a completion callback.
                    mStatusListener.onError(what);
                }
                return true;
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mStatusListener != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mStatusListener.onStalled();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mStatusListener.onBufferEnd();
                    } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        mStatusListener.onFirstFrameRendered();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // When not yet prepared, the stored flag is enough, because the prepared callback reads
        // it.
        if (autoPlay && mPrepared) {
            play();
        }
    }

    @Override
    public void play() {
        if (mPlayer == null) {
            return;
        }
        // Calling start() before preparation is an illegal state for MediaPlayer, so the request
        // is only recorded.
        if (!mPrepared) {
            mPlayWhenPrepared = true;
            return;
        }
        mPlayer.start();
        if (mStatusListener != null) {
            mStatusListener.onStart();
        }
        // Removing the callback before posting keeps repeated play() calls from running two update
        // loops.
        mHandler.removeCallbacks(mTimeUpdate);
        mHandler.post(mTimeUpdate);
    }

    @Override
    public void pause() {
        mPlayWhenPrepared = false;
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mStatusListener != null) {
                mStatusListener.onPause();
            }
        }
    }

    @Override
    public void destroy() {
        mHandler.removeCallbacks(mTimeUpdate);
        if (mPlayer != null) {
            // Callbacks are removed first, so no update runs against the released player.
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    @Override
    public void setMuted(boolean muted) {
        mMuted = muted;
        if (mPlayer != null) {
            // Applies at once when a player exists; mMuted is applied again when the data source
            // is set.
            float v = muted ? 0f : 1f;
            mPlayer.setVolume(v, v);
        }
    }

    @Override
    public boolean getMuted() {
        return mMuted;
    }

    @Override
    public void setControls(boolean controls) {
        // this view draws no control bar; the screens add their own
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A missing url is reported as error -1; after destroy() nothing is reported because the
        // player is gone.
        if (mPlayer == null || TextUtils.isEmpty(mVideoUrl)) {
            if (mStatusListener != null && mPlayer != null) {
                mStatusListener.onError(-1);
            }
            return;
        }
        // Any previous surface is released before the new texture is wrapped.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(texture);
        mPlayer.setSurface(mSurface);
        // When the view's surface is recreated, only the output is rebound and the player keeps
        // its state.
        if (mSourceSet) {
            return;
        }
        try {
            mPlayer.setDataSource(mVideoUrl);
            // This flag is set only after setDataSource succeeds, so if setDataSource throws, the
            // next surface tries again.
            mSourceSet = true;
            mPlayer.setVolume(mMuted ? 0f : 1f, mMuted ? 0f : 1f);
            // prepareAsync returns at once; the prepared listener set in the constructor continues
            // the flow.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            if (mStatusListener != null) {
                mStatusListener.onError(-1);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mPlayer != null) {
            // The player is detached before the surface is released, so it never renders into a
            // released surface.
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
