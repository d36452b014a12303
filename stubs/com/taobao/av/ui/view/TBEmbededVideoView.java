// Stand-in for the recorder SDK's embedded video view (not served): plays a path on a given
// TextureView with android.media.MediaPlayer.
package com.taobao.av.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

public class TBEmbededVideoView implements TextureView.SurfaceTextureListener {

    public interface OnTSurfaceCreatedListener {
        void OnSurfaceCreated();
    }

    private final TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mPlayer;
    private String mPath;
    private boolean mLooping;
    private boolean mMute;
    private OnTSurfaceCreatedListener mSurfaceListener;

    public TBEmbededVideoView(TextureView textureView) {
        mTextureView = textureView;
        mTextureView.setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setOnTSurfaceCreatedListener(OnTSurfaceCreatedListener listener) {
        mSurfaceListener = listener;
        if (mSurface != null && listener != null) {
            listener.OnSurfaceCreated();
        }
    }

    /** Starts playing once prepared. */
    public void openVideo(Context context) {
        release();
        if (mPath == null || mSurface == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setSurface(mSurface);
        mPlayer.setLooping(mLooping);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(mMute ? 0f : 1f, mMute ? 0f : 1f);
                mp.start();
            }
        });
        try {
            mPlayer.setDataSource(mPath);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        if (mSurfaceListener != null) {
            mSurfaceListener.OnSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
