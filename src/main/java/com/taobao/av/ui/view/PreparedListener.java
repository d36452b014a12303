/*
 * Once the player is prepared, starts playback, hides the play button, sets state 3 and notifies
 * any start-playing listener.
 */
package com.taobao.av.ui.view;

import android.media.MediaPlayer;
import android.view.View;

class PreparedListener implements MediaPlayer.OnPreparedListener{

	
	TBIndividualVideoView view;
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		view.mMediaPlayer.start();
		view.iv_playbutton.setVisibility(View.GONE);
		view.mVideoState = 3;
		if(view.mOnStartPlayingListener!=null){
			view.mOnStartPlayingListener.OnStartPlaying();
		}
	}

}
