/*
 * Plays one video, whose URL comes from the launching intent's "videoUrl" extra, in an
 * AliVideoView added to the player_view frame. Playback starts on its own only on Wi-Fi; off
 * Wi-Fi, a dialog that can't be dismissed lets the user start or stop it. While the activity is
 * started, a connectivity receiver asks once whether to continue if the network leaves Wi-Fi
 * during playback. onStop removes that receiver and destroys the player, and onDestroy destroys it
 * again; tapping the frame toggles pause and play.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.player.R;
import com.alibaba.wireless.video.util.NetWorkUtil;

/**
 * 视频播放页面
 */
public class VideoPlayActivity extends Activity {

	protected String mVideoUrl;

	private ProgressDialog loadingDialog;
	private ImageView iv_back;
	private AbsVideoView mXianyuTextureView;
	private ImageView iv_playbutton;
	protected FrameLayout playerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taorecorder_activity_xianyuplayer);

		// Shown before the player is created and dismissed by onPrepared or onError, or at once when the
		// network prompt is shown instead.
		this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.show();

		// With no extras, getExtras() returns null; the exception is swallowed, mVideoUrl stays
		// null, and that null goes to the player as is.
		try {
			mVideoUrl = getIntent().getExtras().getString("videoUrl");
		} catch (Exception e) {

		}

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);
		// The play button stays hidden; pause and play come from taps on player_view instead.
		iv_playbutton.setVisibility(View.INVISIBLE);

		// The player is built before the listener and the auto-play choice are set, so both are on
		// it before its view is attached below.
		mXianyuTextureView = new AliVideoView(this, mVideoUrl);

		mXianyuTextureView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {

			@Override
			public void onBufferEnd() {

			}

			// Any player error closes the loading dialog and tells the user the video can't be
			// played; playback is not retried here.
			@Override
			public void onError(long errorNo) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				ToastUtil.showToast("该视频不能播放");
			}

			@Override
			public void onPause() {

			}

			@Override
			public void onPrepared() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onStalled() {

			}

			@Override
			public void onFirstFrameRendered() {

			}

			@Override
			public void onTimeUpdate(long duration) {

			}
		});

		// Off Wi-Fi, auto-play is left unset and the loading dialog is closed at once, so playback
		// waits for the choice made in dialogNetwork.
		if (NetWorkUtil.isWiFiActive(this)) {
			mXianyuTextureView.setAutoPlay(true);
		} else {
			dialogNetwork();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
		playerView = (FrameLayout) findViewById(R.id.player_view);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// Index 0 puts the video surface beneath any children player_view already has from the
		// layout.
		playerView.addView(mXianyuTextureView.getView(), 0, params);

		playerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// One tap handler serves both directions, chosen by the player's current isPlaying
				// state.
				if (mXianyuTextureView.isPlaying()) {
					mXianyuTextureView.pause();
				} else {
					mXianyuTextureView.play();
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A fresh receiver is registered on each start and removed in onStop, keeping registration
		// paired with the started state.
		registerNetChange();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterNetChange();
		stopVideo();
	}

	/**
	 * Non-null only between registerNetChange and unregisterNetChange; the null check there stops
	 * a second unregister from reaching unregisterReceiver.
	 */
	private BroadcastReceiver mNetChangeReceiver = null;;

	private void registerNetChange() {
		mNetChangeReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Only a move to a non-Wi-Fi network while the video is playing raises the prompt;
				// every other broadcast is ignored.
				if (NetWorkUtil.isWiFiActive(VideoPlayActivity.this)) {
					return;
				}
				if (mXianyuTextureView != null
						&& mXianyuTextureView.isPlaying()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage("您的网络已切换为非wifi环境，是否继续播放视频？");
					builder.setCancelable(false);
					builder.setPositiveButton("继续观看",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					builder.setNegativeButton("稍后再来",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									stopVideo();
									dialog.cancel();
								}
							});
					AlertDialog d = builder.create();
					d.show();
					// The receiver removes itself after prompting, so the question comes at most
					// once until the next onStart registers it again.
					unregisterNetChange();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetChangeReceiver, filter);
	}

	private void unregisterNetChange() {
		if (this.mNetChangeReceiver != null) {
			unregisterReceiver(mNetChangeReceiver);
			mNetChangeReceiver = null;
		}
	}

	public void startVideo() {
		if (mXianyuTextureView != null) {
			mXianyuTextureView.play();
		}
	}

	/**
	 * Destroys the player rather than pausing it; it runs from onStop and from both "later"
	 * buttons, and onDestroy calls destroy again afterwards.
	 */
	public void stopVideo() {
		if (mXianyuTextureView != null) {
			mXianyuTextureView.destroy();
		}
	}

	/**
	 * Called only from onCreate when Wi-Fi is off; "continue" plays through startVideo, "later"
	 * destroys the player through stopVideo.
	 */
	private void dialogNetwork() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前为非wifi环境，是否播放视频？");
		builder.setCancelable(false);
		builder.setPositiveButton("继续观看",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startVideo();
						dialog.cancel();
					}
				});
		builder.setNegativeButton("稍后再来",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						stopVideo();
						dialog.cancel();
					}
				});
		AlertDialog d = builder.create();
		d.show();
	}

	@Override
	protected void onDestroy() {
		if (mXianyuTextureView != null) {
			mXianyuTextureView.destroy();
		}
		super.onDestroy();
	}
}
