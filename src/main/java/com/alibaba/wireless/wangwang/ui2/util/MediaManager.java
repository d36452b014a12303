/*
 * Plays one audio file at a time through the voice-call stream, reusing a single MediaPlayer that
 * playSound creates on first use. playSound creates or resets the player, then prepares and starts
 * it synchronously. stop and resume pause and restart it, using the isPause flag to know whether a
 * restart is due. release frees the player and clears the field, so the next playSound builds a
 * new one. Construction points the owning Activity's volume keys at the same stream.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaManager {
    private MediaPlayer mPlayer;
    private boolean isPause;
    private AudioManager am;

    public MediaManager(Activity context) {
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        CloseSpeaker(context);
    }

    /**
     * 关闭扬声器
     */
    public void CloseSpeaker(Activity context) {
        context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * 播放音频
     *
     * @param onCompletionListener
     */
    public void playSound(String filePathString,
                          MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // 设置发生错误监听
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting returns the player to the idle state so the next playSound can set
                    // a new data source; returning false lets MediaPlayer go on to call the
                    // completion listener.
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            mPlayer.reset();// 重置播放器
        }

        try {
            //修改音频为听筒模式播放。
            mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(filePathString);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IllegalArgumentException e) {
            // Every failure path reports completion to the caller, so a screen waiting for
            // playback to end is not left waiting when the file cannot be opened or prepared.
            e.printStackTrace();
            if (onCompletionListener != null) onCompletionListener.onCompletion(mPlayer);
        } catch (SecurityException e) {
            e.printStackTrace();
            if (onCompletionListener != null) onCompletionListener.onCompletion(mPlayer);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (onCompletionListener != null) onCompletionListener.onCompletion(mPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            if (onCompletionListener != null) onCompletionListener.onCompletion(mPlayer);
        }
    }

    /* 停止音频播放 */
    public void stop() {
        // Only a playing player is paused, so isPause marks that resume has something to restart.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    /* 恢复播放音频 */
    public void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    private void changeToCommon() {

    }

    /* 释放所有资源 */
    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            changeToCommon();
            mPlayer = null;
        }
    }

}
