/*
 * Plays a Uri into a TextureView through a MediaPlayer, with optional mute and looping. The
 * TextureView's callbacks create and free a Surface. openVideo runs only once that Surface exists;
 * it builds a fresh player, prepares it asynchronously, then resizes the view to fit the video and
 * starts it. mCurrentState, from -1 to 5, gates start, pause and restart. stopVideo and surface
 * destruction free the player, and any registered listeners hear of surface creation, preparation,
 * completion and errors.
 */
package com.taobao.av.ui.view;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

public class VideoViewNoNoSeekBar implements TextureView.SurfaceTextureListener {

    @SuppressWarnings("unused")
    public interface OnTErrorListener {
        void onError();
    }

    @SuppressWarnings("unused")
    public interface OnTCompletionListener {
        void onCompletion();
    }

    @SuppressWarnings("unused")
    public interface OnTPreparedListener {
        void onPrepared();
    }

    public interface OnTSurfaceDestroyedListener {
        void OnSurfaceDestroyed();
    }

    public interface OnTSurfaceCreatedListener {
        void OnSurfaceCreated();
    }

    /**
     * 控制整个VideoView的布局
     */
    private TextureView mTextureView;
    /**
     * Wraps the TextureView's SurfaceTexture; it is created when the texture becomes available and
     * released when it is destroyed.
     */
    private Surface mSurface;
    private boolean mSurfaceCreated = false;
    private Uri mUri;
    /**
     * Read only when openVideo builds a player, so a change takes effect on the next open.
     */
    private boolean mMute = false;
    /**
     * Read at each completion, so a change also affects the player already open.
     */
    private boolean mLooping = false;

    private OnTSurfaceCreatedListener mOnTSurfaceCreatedListener;
    private OnTSurfaceDestroyedListener mOnTSurfaceDestroyedListener;
    private OnTCompletionListener mOnTCompletionListener;
    private OnTPreparedListener mOnTPreparedListener;
    private OnTErrorListener mOnTErrorListener;

    /**
     * Mark the current state of MediaPlayer
     * <ul>
     * <li>-1 表示和初始化视频时发生一些异常</li>
     * <li>0 MediaPlayer处于闲置状态</li>
     * <li>1 MediaPlayer正在准备</li>
     * <li>2 MediaPlayer已经准备完成</li>
     * <li>3 MediaPlayer已经开始播放</li>
     * <li>4 MediaPlayer播放暂停</li>
     * <li>5 MediaPlayer播放到尽头</li>
     * </ul>
     */
    private int mCurrentState = 0;

    private MediaPlayer mMediaPlayer;

    /**
     * A null TextureView gets no surface listener, so mSurfaceCreated stays false and openVideo
     * never proceeds.
     */
    public VideoViewNoNoSeekBar(TextureView textureView) {
        if (textureView != null) {
            mTextureView = textureView;
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Takes effect on the next openVideo; a player already open keeps its old source.
     */
    public void setVideoURI(Uri uri) {
        this.mUri = uri;
    }

    public void setLooping(boolean looping) {
        this.mLooping = looping;
    }

    public void setMute(boolean mute) {
        this.mMute = mute;
    }

    /**
     * True only for states 2 to 5 with a player present, meaning prepared, playing, paused or
     * completed; start, restart and pause do nothing otherwise.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null &&
                -1 != mCurrentState &&
                0 != mCurrentState &&
                1 != mCurrentState;
    }

    /**
     * Also asks the player itself, so state 3 alone is not enough.
     */
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return null != mMediaPlayer && 4 == mCurrentState;
    }

    public boolean isCompletion() {
        return null != mMediaPlayer && 5 == mCurrentState;
    }

    /**
     * A null player counts as error or idle whatever the state value is.
     */
    public boolean isErrorOrIdle() {
        return null == mMediaPlayer
                || -1 == mCurrentState
                || 0 == mCurrentState;
    }

    /**
     * A null Uri marks the error state (-1) after the current player is released.
     */
    private void release() {
        if (null != mMediaPlayer) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (null == mUri) {
            mCurrentState = -1;
            return;
        }
        mCurrentState = 0;
    }

    /**
     * Works from states 2, 4 and 5 and sets state 3 even if the player was already playing.
     */
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = 3;
        }
    }

    /**
     * Rewinds to 0 before starting, which gives a replay from any playback state.
     */
    public void restart() {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            mCurrentState = 3;
        }
    }

    /**
     * Only a player that is actually playing is paused, so a prepared but unstarted or completed
     * video keeps its state.
     */
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = 4;
        }
    }

    /**
     * Returns silently without an activity or a Surface. Each call frees the previous player
     * first, so calling it again starts over. Mute sets both channel volumes to 0, and otherwise
     * both are set to full volume.
     */
    public void openVideo(final Activity activity) {
        if (null == activity || !mSurfaceCreated || null == mSurface) {
            return;
        }
        try {
            // Also resets the state to 0, or to -1 when no Uri is set.
            release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(activity, mUri);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (mMute) {
                mMediaPlayer.setVolume(0.0f, 0.0f);
            } else {
                mMediaPlayer.setVolume(1.0f, 1.0f);
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // State 2 is set before the listener runs, so isInPlaybackState is already
                    // true inside it.
                    mCurrentState = 2;
                    if (mOnTPreparedListener != null) {
                        mOnTPreparedListener.onPrepared();
                    }

                    Log.d("VideoViewNoNoSeekBar", "onPrepared: view width --> " + mTextureView.getWidth());
                    Log.d("VideoViewNoNoSeekBar", "onPrepared: view height --> " + mTextureView.getHeight());
                    // Uses the view's size at the moment of preparation; later size changes do not
                    // resize it again.
                    resize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(),
                            mTextureView.getWidth(), mTextureView.getHeight());

                    // State 2 passes isInPlaybackState, so playback begins as soon as preparation
                    // ends and the state becomes 3.
                    start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Looping is done by hand. The state goes to 5 and the listener fires on every
                    // pass, then the seek to 0 and start return it to 3.
                    mCurrentState = 5;
                    if (mOnTCompletionListener != null) {
                        mOnTCompletionListener.onCompletion();
                    }
                    if (mLooping) {
                        // 重新开始播放
                        mMediaPlayer.seekTo(0);
                        start();
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    mCurrentState = -1;
                    if (mOnTErrorListener != null) {
                        mOnTErrorListener.onError();
                    }
                    return true;
                }
            });
            mMediaPlayer.prepareAsync();
            // State 1 is set only after prepareAsync is accepted. On an exception the state is
            // set to -1.
            mCurrentState = 1;
        } catch (Exception e) {
            e.printStackTrace();
            // The player object stays assigned, and state -1 keeps start, pause and restart inert
            // until the next openVideo or stopVideo.
            mCurrentState = -1;
            if (mOnTErrorListener != null) {
                mOnTErrorListener.onError();
            }
        }
    }

    /**
     * Unlike release, this always ends in state 0, even when no Uri is set.
     */
    public void stopVideo() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = 0;
    }

    public void setOnTSurfaceCreatedListener(OnTSurfaceCreatedListener listener) {
        mOnTSurfaceCreatedListener = listener;
    }

    public void setOnTCompletionListener(OnTCompletionListener listener) {
        mOnTCompletionListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Only stores the Surface; openVideo must still be called, for example from the
        // surface-created listener.
        mSurface = new Surface(surfaceTexture);
        mSurfaceCreated = true;
        if (null != mOnTSurfaceCreatedListener) {
            mOnTSurfaceCreatedListener.OnSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is stopped before the Surface it draws to is released. Returning true lets
        // TextureView release the SurfaceTexture itself.
        stopVideo();
        mSurfaceCreated = false;
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        if (null != mOnTSurfaceDestroyedListener) {
            mOnTSurfaceDestroyedListener.OnSurfaceDestroyed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Fits the video inside the view while keeping its aspect ratio, then centers it using
     * FrameLayout layout params. For example, a 640x360 video in a 1080x1920 view fits both ways
     * and scales by min(1.6875, 5.33) = 1.6875 to 1080x608, where 607.5 is rounded up.
     */
    private void resize(int videoWidth, int videoHeight, int screenWidth, int screenHeight) {
        Log.d("TBEmbededVideoView", "resize: screen width --> " + screenWidth);
        Log.d("TBEmbededVideoView", "resize: screen height --> " + screenHeight);

        int width;
        int height;
        if (videoWidth <= screenWidth && videoHeight <= screenHeight) {
            float widthProportion = (float) screenWidth / (float) videoWidth;
            float heightProportion = (float) screenHeight / (float) videoHeight;
            float proportion = Math.min(widthProportion, heightProportion);
            width = (int) Math.ceil(videoWidth * proportion);
            height = (int) Math.ceil(videoHeight * proportion);
        } else {
            float widthProportion = (float) videoWidth / (float) screenWidth;
            float heightProportion = (float) videoHeight / (float) screenHeight;
            float proportion = Math.max(widthProportion, heightProportion);
            width = (int) Math.ceil(videoWidth / proportion);
            height = (int) Math.ceil(videoHeight / proportion);
        }

        Log.d("TBEmbededVideoView", "resize: video width --> " + width);
        Log.d("TBEmbededVideoView", "resize: video height --> " + height);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(layoutParams);
    }
}
