/*
 * Plays a raw-resource video in a loop on this view's drawing surface. The caller invokes init,
 * which registers surface callbacks and builds a MediaPlayer; surfaceCreated then attaches the
 * player to the holder and starts it, and surfaceDestroyed stops and releases it. The player and
 * the mIsPrepared flag are shared state: a released player is set to null and rebuilt on the next
 * surface creation.
 */
package com.alibaba.wireless.microsupply.business.splash;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.microsupply.R;

public class SplashSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "SplashSurfaceView";

    private MediaPlayer mMediaPlayer;
    /**
     * Tells startPlayVideo whether to prepare the player first or start it directly; stopPlayVideo
     * clears it.
     */
    private boolean mIsPrepared;

    public SplashSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SplashSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashSurfaceView(Context context) {
        super(context);
    }

    /**
     * Without this call no surface events reach this view, so nothing plays.
     */
    public void init() {
        getHolder().addCallback(this);
        initPlayVideo();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPlayVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPlayVideo();
    }

    private void initPlayVideo() {
        // Keeps repeated calls, from init and from startPlayVideo, from creating a second player
        // while one exists.
        if (mMediaPlayer == null) {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.splash_bg);
                try {
                    // Offset and declared length select the resource's bytes inside the packaged
                    // file, so the descriptor can be closed right afterwards.
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                } finally {
                    afd.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "MediaPlayer.prepare failed: " + e.getMessage(), e);
            }
        }
    }

    private void videoPrepared() {
        mIsPrepared = true;
        // Fixes the layout size to the view's current pixel width and height.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = getHeight();
        lp.width = getWidth();
        setLayoutParams(lp);
    }

    private void startPlayVideo() {
        try {
            initPlayVideo();
            mMediaPlayer.setDisplay(getHolder());
            mMediaPlayer.setLooping(true);
            if (!mIsPrepared) {
                videoPrepared();
                // Playback starts here only after asynchronous preparation finishes.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mIsPrepared = true;
                    }
                });
                mMediaPlayer.prepareAsync();
            } else {
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e(TAG, "play video failed: " + e.getMessage(), e);
        }
    }

    public void stopPlayVideo() {
        if (mMediaPlayer != null) {
            mIsPrepared = false;
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop video failed: " + e.getMessage(), e);
            }
            // Released even if stop threw; nulling it makes the next startPlayVideo build a fresh
            // player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
