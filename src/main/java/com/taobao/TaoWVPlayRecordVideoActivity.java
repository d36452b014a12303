/*
 * Plays one recorded local video whose path comes from the launching intent, first from the data
 * URI's mTempVideoPath query parameter and then from the extras. Playback is tied to the
 * SurfaceView: a new MediaPlayer is prepared and started when the surface is created, and it is
 * released when the surface is destroyed or the activity ends. Finished playback loops. Tapping
 * the centre toggles pause and resume, and the back view finishes. Once a prepare or playback
 * error sets isErrorVideo, taps only show the error toast.
 */
package com.taobao;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.wireless.video.shortvideo.R;

import java.io.IOException;

/*
* 专门提供给webview 页面播放录制的视频
* */

public class TaoWVPlayRecordVideoActivity extends Activity implements
		View.OnClickListener {
	private SurfaceView sv_wvvideo;
	private ImageView iv_playbutton;
	private MediaPlayer mMediaPlayer = null;
	private SurfaceHolder mSurfaceHolder;

	private String mVideoPath = ""; // 播放的视频地址
	private View rl_center;
	private Handler mSafeHandler;// 释放后就为空

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.taorecorder_activity_taowvplayvideo);

		try {
			Uri uriForVideo = this.getIntent().getData();
			if (uriForVideo != null) {
				// 只是直接使用这个也是可以的
				mVideoPath = uriForVideo
						.getQueryParameter("mTempVideoPath");
			}
		} catch (Exception e) {

		}

		try {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				// When extras are present, their value replaces the URI value, so a bundle without
				// the key leaves the path null and the activity finishes.
				mVideoPath = bundle.getString("mTempVideoPath"); // 视频录制结束 播放
			}
		} catch (Exception e) {

		}
		
		if(TextUtils.isEmpty(mVideoPath)){
			// finish() only schedules closing; the view setup below still runs.
			this.finish();
		}

		// 播放视频的surfaceView
		sv_wvvideo = (SurfaceView) findViewById(R.id.sv_wvvideo);
		mSurfaceHolder = sv_wvvideo.getHolder();
		// Playback waits for this callback, because the player needs a live surface to render
		// into.
		mSurfaceHolder.addCallback(surfaceCallback);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		rl_center = findViewById(R.id.rl_center);
		rl_center.setOnClickListener(this);
		
		mSafeHandler = new Handler();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);

	}

	 /* 在SurfaceView中 得到播放的预览图像*/
	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		public void surfaceCreated(SurfaceHolder holder) {
			// The created holder is stored before startVideo, which passes it to setDisplay.
			mSurfaceHolder = holder;
			startVideo();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// The holder is cleared and the player released together, so no player outlives its
			// surface.
			mSurfaceHolder = null;
			stopVideo();
		}
	};

	 /*开始播放视频*/
	private void startVideo() {
		// A fresh player is created on each surface creation; stopVideo releases the previous one
		// on surface destruction.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); 
		mMediaPlayer.setOnErrorListener(              
                new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Releases the player and shows the error. isErrorVideo keeps the play
						// button visible and makes later taps show the toast.
						stopVideo();
						isErrorVideo = true;
						Toast.makeText(TaoWVPlayRecordVideoActivity.this, TaoWVPlayRecordVideoActivity.this.getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT).show();
						return false;
					}
				});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Loops playback by seeking to the start and restarting, keeping the play button
				// hidden.
				mMediaPlayer.seekTo(0);
				mMediaPlayer.start();
				iv_playbutton.setVisibility(View.GONE);
			}
		});
		// The display is attached before prepare so that frames go to the surface.
		mMediaPlayer.setDisplay(mSurfaceHolder); 
		try {
			// prepare blocks the calling thread; on failure the player is released, the error
			// is shown and playback is not started.
			mMediaPlayer.setDataSource(mVideoPath); 
			mMediaPlayer.prepare(); 
		}catch (IllegalArgumentException e1) {
			
			e1.printStackTrace();
			onVideoPrepareFailed();
			return;
		} catch(SecurityException e) {
			
			e.printStackTrace();
			onVideoPrepareFailed();
			return;
		} catch (IllegalStateException e) {
			
			e.printStackTrace();
			onVideoPrepareFailed();
			return;
		} catch (IOException e) {
		
			e.printStackTrace();
			onVideoPrepareFailed();
			return;
		} 

		// The animation is loaded once and reused on later surface creations.
		if(anim_playbutton == null) {
			anim_playbutton = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.taorecorder_alpha_hide);
			anim_playbutton.setAnimationListener(new Animation.AnimationListener() {
				
				public void onAnimationStart(Animation animation) {
					
				}
				
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				public void onAnimationEnd(Animation animation) {
					// After an error the button stays visible instead of fading out.
					if(!isErrorVideo) {
						iv_playbutton.setVisibility(View.GONE);
					}
				}
			});
		}
		// The button is shown and then hidden by the animation's end listener, unless an error
		// occurred.
		mMediaPlayer.start(); 
		iv_playbutton.setVisibility(View.VISIBLE);
		iv_playbutton.startAnimation(anim_playbutton);
	}
	
	/**
	 * Releases the player left after a failed prepare. With mMediaPlayer null, centre taps show
	 * the toast instead of toggling.
	 */
	private void onVideoPrepareFailed() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		isErrorVideo = true;
		iv_playbutton.setVisibility(View.VISIBLE);
		Toast.makeText(this, this.getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT).show();
	}

	 /*停止播放视频*/
	private void stopVideo() {
		// The null check makes repeated calls from surfaceDestroyed, onError and onDestroy
		// harmless.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (iv_playbutton != null) {
			iv_playbutton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the player first, then drops any messages pending on the handler.
		stopVideo();
		if (mSafeHandler != null) {
			mSafeHandler.removeCallbacksAndMessages(null);
			mSafeHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * A centre tap pauses a playing video and shows the button, or resumes a paused one and hides
	 * it. With no player, or after an error, it shows the toast instead.
	 */
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.iv_back){
			this.finish();
		}else if(id == R.id.rl_center) {
			if(!isErrorVideo) {
				if(mMediaPlayer != null) {
					if(mMediaPlayer.isPlaying()) {
						mMediaPlayer.pause();
						iv_playbutton.setVisibility(View.VISIBLE);
					}else {
						mMediaPlayer.start();
						iv_playbutton.setVisibility(View.GONE);
					}
				}else {
					Toast.makeText(this, this.getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, this.getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Set to true on a prepare or playback error and never set back to false here.
	 */
	private boolean isErrorVideo = false;
	private ImageView iv_back;
	private Animation anim_playbutton;
}
