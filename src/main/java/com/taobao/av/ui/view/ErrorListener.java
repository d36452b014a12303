/*
 * On a player error, stops the view's video and then marks its state as -1.
 */
package com.taobao.av.ui.view;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener{

	
	TBIndividualVideoView view;
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		view.stopVideo();
		view.mVideoState = -1;
		return false;
	}

}
