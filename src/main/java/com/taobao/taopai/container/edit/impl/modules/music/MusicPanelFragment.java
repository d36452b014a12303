/*
 * Panel for adding, replacing or deleting background music and for setting the volumes of the
 * music and the original sound. It takes the player controller and the audio and video editors
 * from the module's editor session and registers an observer, which onDestroyView removes. Music
 * is chosen on a separate page opened for a result, and the returned MusicInfo becomes the audio
 * editor's external source. The session's "state_data_externalsource" notification then runs
 * onAudioTrackChanged, which rebuilds visibility, the seek line and the time labels. The seek line
 * trims the music interval, which is written back with setAudioInterval when a drag ends.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.music.TPMusicDialogFragment;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.ConvertUtils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;

public final class MusicPanelFragment extends CustomFragment<MusicPanelFragmentModule> {
	private View viewNoMusicRoot;
	private View viewWithMusicRoot;
	private TextView tvAddMusic;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvDeleteMusic;
	private TextView tvChangeMusic;
	private SeekBar soundSeekBar;
	private TextView soundTextView;
	private SeekBar originalSeekbar;
	private TextView originalTextView;
	private SeekLineLayout mSeekLineLayout;
	/**
	 * Last audio progress reported by the player; a smaller new value means playback wrapped
	 * around.
	 */
	private int lastTimeMills;

	private AudioEditor mAudioEditor;
	private VideoEditor mVideoEditor;
	private PlayerController mPlayerController;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ly_music_panel, null);
	}

	@Override
	@SuppressLint("ResourceType")
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MediaEditorSession mediaEditorSession = getModule().getEditorSession();

		mPlayerController = mediaEditorSession.getPlayController();
		mAudioEditor = mediaEditorSession.getAudioEditor();
		mVideoEditor = mediaEditorSession.getVideoEditor();

		mediaEditorSession.addObserver(observer);

		// Integer.MIN_VALUE marks a color name that resolved to no resource, in which case the
		// background is left unchanged.
		int colorId = Integer.MIN_VALUE;
		if (getArguments() != null) {
			//background color
			final String bgColor = getArguments().getString("key_module_bgcolor");
			if (bgColor != null && !"".equals(bgColor)) {
				colorId = CustomManager.getInstance().getResourceId(bgColor);
				if (colorId != Integer.MIN_VALUE) {
					view.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
				}
			}
		}

		viewNoMusicRoot = view.findViewById(R.id.rl_no_music);
		viewWithMusicRoot = view.findViewById(R.id.rl_with_music);

		tvAddMusic = view.findViewById(R.id.tv_add_music);
		tvStartTime = view.findViewById(R.id.tv_start_time);
		tvEndTime = view.findViewById(R.id.tv_end_time);

		tvDeleteMusic = view.findViewById(R.id.tv_music_delete);
		tvChangeMusic = view.findViewById(R.id.tv_music_change);
		soundSeekBar = view.findViewById(R.id.seek_music_sound);
		originalSeekbar = view.findViewById(R.id.seek_original_sound);
		soundTextView = view.findViewById(R.id.text_music_sound);
		originalTextView = view.findViewById(R.id.text_original_sound);

		tvAddMusic.setOnClickListener(mClickListener);
		tvDeleteMusic.setOnClickListener(mClickListener);
		tvChangeMusic.setOnClickListener(mClickListener);
		mSeekLineLayout = view.findViewById(R.id.edit_music_seeklinelayout);
		mSeekLineLayout.setAutoPlay(true);
		mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
			@Override
			public void seekTo(int progress) {
				// While the user drags, playback is paused and the labels follow the left and
				// right trim edges.
				mPlayerController.pause();
				tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getLeftProgress()));
				tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getRightProgress()));
			}

			@Override
			public void reachMin(long maxDuration) {

			}

			@Override
			public void restart(int progress, boolean isFinal) {
				// Writes the trimmed in, out and scroll values to the audio editor and resumes
				// playback; the seek to 0 happens only when the music slider is enabled, which
				// initSeekLine allows only for a source with nonzero duration.
				mAudioEditor.setAudioInterval(progress, mSeekLineLayout.getRightProgress(isFinal), mSeekLineLayout.getScrollPos(isFinal));
				mPlayerController.start();
				if (soundSeekBar.isEnabled()) {
					mPlayerController.seekToTime(0);
				}
				tvStartTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getLeftProgress(isFinal)));
				tvEndTime.setText(TPMusicDialogFragment.formatMiliLongToString(mSeekLineLayout.getRightProgress(isFinal)));
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If external music is set, the original sound is disabled and shown at 0; this happens
		// before initVolumeSeekBar adds listeners, so the 0 is not written back as internal
		// volume.
		if (!mAudioEditor.isExternalSourceEmpty()) {
			originalEnable(false);
			originalSeekbar.setProgress(0);
		} else {
			// Volume 0.0 to 1.0 shown as slider progress, e.g. 0.8 becomes 80.
			originalSeekbar.setProgress((int) (100 * mAudioEditor.getInternalVolume()));
		}
		initVolumeSeekBar();
		onAudioTrackChanged();
	}

	private void initVolumeSeekBar() {
		soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress divided by 100 becomes the volume, so 50 sets 0.5; the same mapping
				// applies to the original sound below.
				mAudioEditor.setExternalVolume(progress / 100.0f);
				// 调整音量
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		originalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mAudioEditor.setInternalVolume(progress / 100.0f);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	private void onAudioTrackChanged() {
		// Exactly one of the two roots is visible: the add button without music, the trim and
		// volume controls with it.
		boolean isNoMusic = mAudioEditor.isExternalSourceEmpty();
		viewNoMusicRoot.setVisibility(isNoMusic ? View.VISIBLE : View.GONE);
		viewWithMusicRoot.setVisibility(isNoMusic ? View.GONE : View.VISIBLE);
		initSeekLine();
		doUpdateSelection();
	}

	private void initSeekLine() {
		TaopaiParams taopaiParams = getModule().getTaopaiParams();
		//初始化
		MusicInfo info = mAudioEditor.getExternalSource();
		// With no music or a zero duration, the music controls are disabled and the seek line gets
		// zero length; the limit is the maximum duration in seconds times 1000, e.g. 15 s gives
		// 15000 ms.
		if (info == null || info.duration == 0) {
			musicEnable(false);
			soundSeekBar.setProgress(0);
			tvEndTime.setVisibility(View.GONE);
			mSeekLineLayout.initData(null, 0, taopaiParams.getMaxDurationS() * 1000, 0, 0, 0, false);
		} else {
			musicEnable(true);
			tvEndTime.setVisibility(View.VISIBLE);
			soundSeekBar.setProgress((int) (100 * mAudioEditor.getExternalVolume()));
			// Restores the trim in, out and scroll values previously saved on the music.
			mSeekLineLayout.initData(null, info.duration, taopaiParams.getMaxDurationS() * 1000, info.musicAttr.in, info.musicAttr.out, info.musicAttr.scroll, false);
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the views go away so session events no longer reach this panel.
		getModule().getEditorSession().removeObserver(observer);
		super.onDestroyView();
	}

	private void musicEnable(boolean flag) {
		soundSeekBar.setEnabled(flag);
		soundTextView.setEnabled(flag);
	}

	private void originalEnable(boolean flag) {
		originalSeekbar.setEnabled(flag);
		originalTextView.setEnabled(flag);
	}

	private void doUpdateSelection() {
		long end = 0;
		long start = 0;
		// The end label is the left trim edge plus the video length; a start of 2000 ms with a
		// 10000 ms video shows 12000 ms.
		start = mSeekLineLayout.getLeftProgress();
		end = mVideoEditor.getDurationMs() + start;

		tvStartTime.setText(ConvertUtils.makeTimeString(start));
		tvEndTime.setText(ConvertUtils.makeTimeString(end));
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_add_music) {
				gotoSelectMusicActivity(false);
				TPUTUtil.VideoPreview.musicAdd(getModule().getTaopaiParams());
			} else if (id == R.id.tv_music_change) {
				gotoSelectMusicActivity(true);
				TPUTUtil.VideoPreview.musicChange(getModule().getTaopaiParams());
			} else if (id == R.id.tv_music_delete) {
				deleteMusic();
			}
		}
	};

	private IObserver observer = new IObserver() {
		@Override
		public void onPlayStateChanged(String action, Object value) {
			switch (action) {
				case "state_player_play":
					if (mSeekLineLayout != null) {
						mSeekLineLayout.setTargetPlaying(true);
					}
					break;
				case "state_player_pause":
					if (mSeekLineLayout != null) {
						mSeekLineLayout.setTargetPlaying(false);
					}
					break;
				case "state_player_audio_progress":
					// The value for this action is expected to be an Integer number of
					// milliseconds.
					int timeMills = (int) value;
					// A drop such as 9800 followed by 100 means the audio restarted, so the seek
					// line replays its position animation.
					if (timeMills < lastTimeMills) {
						if (mSeekLineLayout != null) {
							mSeekLineLayout.positionAnim();
						}
					}
					lastTimeMills = timeMills;
					break;
				case "state_player_prepare":
					if (mSeekLineLayout != null) {
						mSeekLineLayout.positionAnim();
					}
					break;
			}
		}

		@Override
		public void onEditorDataChanged(String action) {
			switch (action) {
				case "state_data_externalsource":
					onAudioTrackChanged();
					break;
			}
		}

		@Override
		public void onCommandResponse(String action, Object value) {
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			//选择音乐返回
			case 5:
				onSelectMusicResult(resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	private void gotoSelectMusicActivity(boolean isReplaced) {
		FragmentActivity hostActivity = getActivity();
		if (hostActivity == null) {
			return;
		}
		TaopaiParams taopaiParams = getModule().getTaopaiParams();
		Bundle bundle = new Bundle();
		bundle.putSerializable("taopai_enter_param", taopaiParams);
		// Opens the music selection page with the session params; its result comes back through
		// onActivityResult with code 5.
		TPControllerInstance.getInstance(hostActivity).nextTo(this, PageUrlConstants.SELECT_MUSIC_PAGE_URL, bundle, 5);
		if (isReplaced) {
			TPUTUtil.editMusicReplaced();
		} else {
			TPUTUtil.onMusicAdd();
		}
	}

	private void onSelectMusicResult(int resultCode, Intent data) {
		// A cancelled selection leaves the current music untouched.
		if (FragmentActivity.RESULT_OK != resultCode) {
			return;
		}
		MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("music_info");
		// The panel is not refreshed here; the session's external-source notification triggers
		// onAudioTrackChanged.
		mAudioEditor.setExternalSource(musicInfo);
		TPUTUtil.editMusicSelected(musicInfo);
	}

	/**
	 * 删除音乐
	 */
	private void deleteMusic() {
		// The delete button lives in the with-music root, which is shown only while an external
		// source is set.
		MusicInfo musicInfo = mAudioEditor.getExternalSource();
		String musicId = musicInfo.musicId;
		TPUTUtil.onDeleteMusic(musicId);
		TPUTUtil.VideoPreview.musicDelete(getModule().getTaopaiParams(), musicInfo.musicId);
		// Clearing the source triggers the same observer refresh, which switches back to the
		// no-music view.
		mAudioEditor.setExternalSource(null);
	}

	@Override
	public void rollback() {
		super.rollback();
		// The seek line is destroyed after the base rollback, and commit does the same below.
		mSeekLineLayout.destroy();
	}

	@Override
	public void commit() {
		super.commit();
		mSeekLineLayout.destroy();
	}
}
