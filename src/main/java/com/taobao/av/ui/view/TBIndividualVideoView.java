/*
 * Drives one MediaPlayer on a SurfaceHolder with one play button, tracked by integer states: -1
 * error or no Uri, 0 idle, 1 player built, 3 playing, 4 paused and 5 finished. The surface
 * callback builds the player through initVideoView. startVideo then sets the source and prepares
 * it asynchronously, and the prepared listener starts playback. Taps on the video layout pause,
 * resume or replay, and stopVideo frees the player and shows the play button.
 */
package com.taobao.av.ui.view;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.video.shortvideo.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class TBIndividualVideoView implements View.OnClickListener {

	public interface OnStartPlayingListener {
		public void OnStartPlaying();
	}

	public interface OnSurfaceCreatedListener {
		public void OnSurfaceCreated();
	}

	OnStartPlayingListener mOnStartPlayingListener;
	OnSurfaceCreatedListener mOnSurfaceCreatedListener;
	int mVideoState;
	SurfaceHolder mSurfaceHolder;

	MediaPlayer mMediaPlayer;
	boolean mSurfaceCreated;
	ImageView iv_playbutton;

	private MediaPlayer.OnErrorListener mErrorListener;
	private MediaPlayer.OnCompletionListener mCompletionListener;
	MediaPlayer.OnPreparedListener mPreparedListener;
	private Uri mUri;
	private WeakReference<Activity> mActivity;

	/**
	 * Releases any old player and builds a new one wired to the listener fields and the holder,
	 * leaving state 1. The data source is not set here, so startVideo must follow. A null Uri sets
	 * -1, and a null holder changes nothing.
	 */
	final void initVideoView() {
		if (mUri == null) {
			mVideoState = -1;
			return;
		}
		if (mSurfaceHolder == null)
			return;
		release();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setDisplay(mSurfaceHolder);
		mVideoState = 1;
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mVideoState = 0;
	}

	/**
	 * Needs a live activity and a created surface. State -1 does nothing, state 0 first rebuilds
	 * the player, and state 4 only resumes. States 1, 3 and 5 fall through to setting the source.
	 */
	public void startVideo() {
		if (mActivity == null || mActivity.get() == null || !mSurfaceCreated) {
			return;
		}
		if (-1 == mVideoState) {
			return;
		} else if (0 == mVideoState) {
			initVideoView();
		} else if (4 == mVideoState) {
			pauseToStart();
			return;
		}
		// prepareAsync returns at once. A source that cannot be set or opened resets the player to
		// idle with the play button shown; an IllegalStateException leaves the state as it was.
		try {
			mMediaPlayer.setDataSource(mActivity.get(), mUri);
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			openFailed();
		} catch (SecurityException e) {
			e.printStackTrace();
			openFailed();
		} catch (IllegalStateException e2) {
			e2.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
			openFailed();
		}
	}

	/**
	 * Resets the player but keeps the object, so a later tap passes onClick's null check at state
	 * 0 and startVideo rebuilds it.
	 */
	private void openFailed() {
		mMediaPlayer.reset();
		mVideoState = 0;
		if (null != iv_playbutton) {
			iv_playbutton
					.setBackgroundResource(R.drawable.taoplayer_playbtn);
			iv_playbutton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With no player it falls back to stopVideo, which shows the play button.
	 */
	private void pauseToStart() {
		if (mMediaPlayer != null) {
			mVideoState = 3;
			mMediaPlayer.start();
			iv_playbutton.setVisibility(View.GONE);

		} else
			stopVideo();
	}

	public void stopVideo() {
		mVideoState = 0;
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (null != iv_playbutton) {
			iv_playbutton
					.setBackgroundResource(R.drawable.taoplayer_playbtn);
			iv_playbutton.setVisibility(View.VISIBLE);
		}
	}

	private void pause() {
		mVideoState = 4;
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
		if (null != iv_playbutton) {
			iv_playbutton
					.setBackgroundResource(R.drawable.taoplayer_playbtn);
			iv_playbutton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		int _id = view.getId();
		// Taps are ignored unless a Uri, a holder and a player all exist, and state 1 ignores them
		// as well.
		if (!(mUri == null || mSurfaceHolder == null || mMediaPlayer == null)) {
			if (_id == R.id.layout_videoview) {
				if (0 == mVideoState)
					startVideo();
				else if (1 == mVideoState)
					return;
				else if (4 == mVideoState)
					pauseToStart();
				else if (3 == mVideoState)
					pause();
				else if (5 == mVideoState) {
					// Replay after completion rewinds to 0 and plays again without preparing the
					// player again.
					mVideoState = 3;
					if (mMediaPlayer != null) {
						mMediaPlayer.seekTo(0);
						mMediaPlayer.start();
					}
					iv_playbutton.setVisibility(View.GONE);
				}
			}
		}
	}
}
