/*
 * When playback ends, marks the view's state as finished (5) and shows the play button with the
 * replay image.
 */
package com.taobao.av.ui.view;

import android.media.MediaPlayer;
import android.view.View;

import com.alibaba.wireless.video.shortvideo.R;

class CompletionListener implements MediaPlayer.OnCompletionListener{
	
	TBIndividualVideoView view;
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		view.mVideoState = 5;
		view.iv_playbutton.setBackgroundResource(R.drawable.taoplayer_replaybtn);
		view.iv_playbutton.setVisibility(View.VISIBLE);
	}

}
