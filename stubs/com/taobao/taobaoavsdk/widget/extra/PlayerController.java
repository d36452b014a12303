// Stand-in for the audio/video SDK (not served): drives a TaoLiveVideoView's control bar (play
// button, times, seek bar).
package com.taobao.taobaoavsdk.widget.extra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.util.Locale;

public class PlayerController {

    private TaoLiveVideoView mVideoView;
    private ControllerHolder mHolder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (mVideoView != null) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public PlayerController(Context context, TaoLiveVideoView videoView) {
        mVideoView = videoView;
    }

    public void setControllerHolder(ControllerHolder holder) {
        mHolder = holder;
        if (holder == null) {
            return;
        }
        if (holder.playOrPauseButton != null) {
            holder.playOrPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoView == null) {
                        return;
                    }
                    if (mVideoView.isPlaying()) {
                        pause();
                    } else {
                        start();
                    }
                }
            });
        }
        if (holder.seekBar != null) {
            holder.seekBar.setMax(1000);
            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mVideoView != null) {
                        seekToTime(mVideoView.getDuration() * seekBar.getProgress() / 1000);
                    }
                }
            });
        }
    }

    public void showController() {
        showController(0);
    }

    public void showController(int mode) {
        if (mHolder != null && mHolder.controllerLayout != null) {
            mHolder.controllerLayout.setVisibility(View.VISIBLE);
        }
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    public void start() {
        if (mVideoView != null) {
            mVideoView.start();
        }
        refresh();
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        refresh();
    }

    public void seekToTime(long position) {
        if (mVideoView != null) {
            mVideoView.seekTo(position);
        }
    }

    public void destroy() {
        mHandler.removeCallbacks(mProgress);
        mVideoView = null;
        mHolder = null;
    }

    private static String format(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void refresh() {
        if (mHolder == null || mVideoView == null) {
            return;
        }
        long duration = mVideoView.getDuration();
        long position = mVideoView.getCurrentPosition();
        if (mHolder.totalTimeTv != null) {
            mHolder.totalTimeTv.setText(format(duration));
        }
        if (mHolder.currentTimeTv != null) {
            mHolder.currentTimeTv.setText(format(position));
        }
        if (mHolder.seekBar != null && duration > 0) {
            mHolder.seekBar.setProgress((int) (position * 1000 / duration));
        }
        if (mHolder.playOrPauseButton != null) {
            int res = mVideoView.isPlaying() ? mHolder.pauseResId : mHolder.startResId;
            if (res != 0) {
                mHolder.playOrPauseButton.setImageResource(res);
            }
        }
    }
}
