// Stand-in for the audio/video SDK (not served): the views of a player's control bar.
package com.taobao.taobaoavsdk.widget.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ControllerHolder {
    public View controllerLayout;
    public ImageView playOrPauseButton;
    public TextView totalTimeTv;
    public TextView currentTimeTv;
    public SeekBar seekBar;
    public int startResId;
    public int pauseResId;
}
