/*
 * Lays an AlibabaImageView cover over the whole frame and, while a preview runs, a muted
 * TaoLiveVideoView on top of it. The static sPlaying points at the single view whose preview is
 * running: a new request stops it when its own priority is equal or higher, and stopVideo clears
 * it. A delayed mStopRunnable ends the preview after the set duration, and detaching from the
 * window ends it too. The callback hears when a request is accepted and when the video starts and
 * stops.
 */
package com.alibaba.wireless.video.player.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A live's cover picture that can play a short muted preview of the live over it (in lists and
 * banners). Only one preview plays at a time: a request of a lower priority than the playing one
 * is not taken.
 */
public class AliLiveImageView extends FrameLayout {

    /**
     * Static, so every instance sees the same playing view.
     */
    private static AliLiveImageView sPlaying;

    private final AlibabaImageView mCover;
    private TaoLiveVideoView mVideoView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mVideoUrl;
    private int mPlayDuration;
    private int mPriority;
    private IAliLiveVideoCallback mCallback;

    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            stopVideo();
        }
    };

    public AliLiveImageView(Context context) {
        this(context, null);
    }

    public AliLiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCover = new AlibabaImageView(context);
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUrl(String url) {
        mCover.setImageUrl(url);
    }

    public void setVideoUrl(String url) {
        mVideoUrl = url;
    }

    /** Seconds the preview plays; 0 plays until stopped. */
    public void setPlayDuration(int seconds) {
        mPlayDuration = seconds;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void playVideoIfNecessary(IAliLiveVideoCallback callback) {
        if (mVideoUrl == null || mVideoUrl.length() == 0) {
            return;
        }
        // Equal priority takes over: with the playing view at priority 2, a request at priority 2
        // stops it, while one at priority 1 is ignored and gets no callback.
        if (sPlaying != null && sPlaying != this) {
            if (sPlaying.mPriority > mPriority) {
                return;
            }
            sPlaying.stopVideo();
        }
        mCallback = callback;
        sPlaying = this;
        if (callback != null) {
            callback.onVideoRequestAccept();
        }
        // The video view is created only when needed and added after the cover, so it draws above
        // it.
        if (mVideoView == null) {
            mVideoView = new TaoLiveVideoView(getContext());
            mVideoView.setMuted(true);
            mVideoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
                @Override
                public void onStart(IMediaPlayer mp) {
                    if (mCallback != null) {
                        mCallback.onVideoStart();
                    }
                }
            });
            addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // When this view is already playing, a new request restarts it with the current url.
        mVideoView.setVideoPath(mVideoUrl);
        mVideoView.start();
        // The old timer is cleared so that a restart gets the full duration.
        mHandler.removeCallbacks(mStopRunnable);
        if (mPlayDuration > 0) {
            // Seconds become milliseconds, e.g. 5 gives 5000 ms; 0 or less posts no timer.
            mHandler.postDelayed(mStopRunnable, mPlayDuration * 1000L);
        }
    }

    public void stopVideo() {
        mHandler.removeCallbacks(mStopRunnable);
        if (mVideoView != null) {
            mVideoView.release();
            removeView(mVideoView);
            mVideoView = null;
            // onVideoStop fires only when a video view existed, so stopping an idle view reports
            // nothing.
            if (mCallback != null) {
                mCallback.onVideoStop();
            }
        }
        // The shared reference is cleared only when it still points at this view.
        if (sPlaying == this) {
            sPlaying = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here removes the pending timer and the static reference as the view leaves the
        // window.
        stopVideo();
        super.onDetachedFromWindow();
    }
}
