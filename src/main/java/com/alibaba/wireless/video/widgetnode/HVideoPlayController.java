/*
 * Reports the playback position of a TaoLiveVideoView to a listener as a whole percentage. The
 * constructor registers this object with the view for start, pause, error and prepared events. A
 * start event begins a poll that repeats every 700 ms on a Handler, and pause, error or destroy
 * ends it. Whether mHandler is null serves as the flag for whether polling is running.
 */
package com.alibaba.wireless.video.widgetnode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class HVideoPlayController implements Handler.Callback, TaoLiveVideoView.OnPauseListener,
    TaoLiveVideoView.OnStartListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {

    private PlayProgressListener progressListener;
    private Handler mHandler;
    private Context mContext;
    private TaoLiveVideoView mVideoView;
    /**
     * Holds the last position seen, so progress is reported only when the position moves; starting
     * at 0 means a position of 0 is never reported.
     */
    private int newPosition = 0;


    public void setPlayProgressListener(PlayProgressListener listener) {
        this.progressListener = listener;
    }

    public HVideoPlayController(Context mContext, @NonNull TaoLiveVideoView mVideoView) {
        this.mContext = mContext;
        this.mVideoView = mVideoView;
        this.mVideoView.registerOnPreparedListener(this);
        this.mVideoView.registerOnStartListener(this);
        this.mVideoView.registerOnPauseListener(this);
        this.mVideoView.registerOnErrorListener(this);
    }

    /**
     * Nulling mHandler also stops any poll still running, because updateSeekBarProgress
     * reschedules only while mHandler is non-null.
     */
    private void stopTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void watchTimer() {
        // The null check stops a repeated start event from creating a second, parallel poll chain.
        if (mHandler == null) {
            mHandler = new Handler(this);
            mHandler.sendEmptyMessageDelayed(1, 700);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            updateSeekBarProgress();
        }
        return false;
    }

    // Polls the playback position and reports progress in percent while the timer runs
    private void updateSeekBarProgress() {
        // A poll that was queued before stopTimer ran sees a null mHandler here and does not
        // reschedule.
        if (mVideoView != null && mHandler != null) {

            int position = mVideoView.getCurrentPosition();
            if (position != newPosition) {
                newPosition = position;
                int duration = mVideoView.getDuration();
                long pos = position;
                if (duration > 0) {
                    // For example, position 12345 and duration 60000 give 20.575, which rounds up
                    // to 21.
                    int play_progress = (int) Math.ceil(pos * 100.0f / duration);
                    mVideoView.getBufferPercentage();
                    if (progressListener != null){
                        progressListener.onPlayProgress(play_progress);
                    }
                }
            }
            mHandler.sendEmptyMessageDelayed(1, 700);
        }
    }

    @Override
    public void onStart(IMediaPlayer iMediaPlayer) {
        watchTimer();
    }

    @Override
    public void onPause(IMediaPlayer iMediaPlayer) {
        stopTimer();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        stopTimer();
        return false;
    }

    /**
     * The timer is stopped before unregistering so that no queued poll fires after teardown.
     */
    public void destroy() {
        stopTimer();
        mVideoView.unregisterOnPreparedListener(this);
        mVideoView.unregisterOnStartListener(this);
        mVideoView.unregisterOnPauseListener(this);
        mVideoView.unregisterOnErrorListener(this);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {

    }

    public interface PlayProgressListener {
        void onPlayProgress(int current);
    }
}
