// Stand-in for the live SDK's video frame (not served): the live room's player area, put in
// place of a ViewStub; plays a stream or replay url with the TaoLiveVideoView stand-in
// (MediaPlayer) and shows an error view with the given text.
package com.taobao.taolive.sdk.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoFrame {

    public interface ISeekStopTrackingListener {
        void onStopTrackingTouch(boolean isReplay);
    }

    public interface IOnVideoViewTouchListener {
        void actionUp();
    }

    public interface IOnVideoErrorClickListener {
        void onClick();
    }

    protected final Context mContext;
    protected FrameLayout mContentView;
    protected TaoLiveVideoView mVideoView;
    private FrameLayout mErrorView;
    private TextView mErrorText;
    private String mStreamUrl;
    private int mStatus;
    private ISeekStopTrackingListener mSeekListener;
    private IOnVideoViewTouchListener mTouchListener;
    private IOnVideoErrorClickListener mErrorClickListener;

    public VideoFrame(Context context) {
        mContext = context;
    }

    public void onCreateView(ViewStub stub, String bizCode, int height) {
        mContentView = new FrameLayout(mContext);
        mContentView.setBackgroundColor(Color.BLACK);
        mVideoView = new TaoLiveVideoView(mContext);
        mContentView.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorView = new FrameLayout(mContext);
        mErrorView.setVisibility(View.GONE);
        mErrorText = new TextView(mContext);
        mErrorText.setTextColor(Color.WHITE);
        mErrorText.setGravity(Gravity.CENTER);
        mErrorView.addView(mErrorText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mErrorClickListener != null) {
                    mErrorClickListener.onClick();
                }
            }
        });
        mContentView.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mTouchListener != null) {
                    mTouchListener.actionUp();
                }
                return false;
            }
        });
        mVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showVideoError(true, what);
                return true;
            }
        });
        if (stub != null && stub.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) stub.getParent();
            int index = parent.indexOfChild(stub);
            ViewGroup.LayoutParams lp = stub.getLayoutParams();
            parent.removeView(stub);
            parent.addView(mContentView, index, lp != null ? lp
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /** 0 live, 1 ended, 2 replay. */
    public void changeStatus(int status) {
        mStatus = status;
        if (status == 1 && mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void setVideoDefinition(String definition) {
    }

    public void setStreamUrl(String url, boolean isTimeShift) {
        mStreamUrl = url;
        if (mVideoView != null) {
            mVideoView.setVideoPath(url);
        }
    }

    public void playStreamUrl(String url, boolean isTimeShift, boolean mute) {
        setStreamUrl(url, isTimeShift);
        if (mVideoView != null) {
            mVideoView.setMuted(mute);
            showVideoError(false, 0);
            mVideoView.start();
        }
    }

    public void showVideoError(boolean show, int code) {
        if (mErrorView != null) {
            mErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setVideoErrorInfo(String text, ImageView background) {
        if (mErrorText != null) {
            mErrorText.setText(text);
        }
        if (mErrorView != null && background != null) {
            mErrorView.addView(background, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setExtraConfig(String liveId, String userId) {
    }

    public void enableVideoClickDetect(boolean enable) {
    }

    public void disableSmallWindow(boolean disable) {
    }

    public void setISeekStopTrackingListener(ISeekStopTrackingListener listener) {
        mSeekListener = listener;
    }

    public void setIOnVideoViewTouchListener(IOnVideoViewTouchListener listener) {
        mTouchListener = listener;
    }

    public void setOnVideoErrorClickListener(IOnVideoErrorClickListener listener) {
        mErrorClickListener = listener;
    }

    /** 0 back to live, 2 playing a time-shift part. */
    public void changeTimeShiftLive(int status) {
    }

    public void seekTo(long positionMs) {
        if (mVideoView != null) {
            mVideoView.seekTo(positionMs);
        }
        if (mSeekListener != null) {
            mSeekListener.onStopTrackingTouch(mStatus == 2);
        }
    }

    public void toFullscreen() {
        if (mContentView != null) {
            mContentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void resume() {
        if (mVideoView != null && mStreamUrl != null) {
            mVideoView.start();
        }
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void stop(String liveId) {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    public void reset() {
        mStreamUrl = null;
        if (mVideoView != null) {
            mVideoView.release();
        }
        showVideoError(false, 0);
    }

    public void destroy() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }
}
