/*
 * Fills an SDK ControllerHolder from a slice controller view. It looks up the play button, the
 * total and current time labels and the seek bar by id, and sets the play and pause icons.
 */
package com.alibaba.wireless.live.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.wireless.live.R;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;

/**
 * Builds the player control bar's holder from a controller view.
 */
public class ControllerHolderHelper {

    /** The slice screen's bar; null when there is no controller view. */
    public static ControllerHolder getSliceControllerHolder(View controllerView) {
        if (controllerView == null) {
            return null;
        }
        ControllerHolder holder = new ControllerHolder();
        holder.controllerLayout = controllerView;
        // The casts expect the layout to hold an ImageView, TextViews and a SeekBar under these
        // ids; a view of another type throws ClassCastException, while an absent id leaves the
        // field null.
        holder.playOrPauseButton = (ImageView) controllerView.findViewById(R.id.taolive_video_enter_btn);
        holder.totalTimeTv = (TextView) controllerView.findViewById(R.id.taolive_video_total_view);
        holder.currentTimeTv = (TextView) controllerView.findViewById(R.id.taolive_video_time_view);
        holder.seekBar = (SeekBar) controllerView.findViewById(R.id.taolive_video_seekbar);
        holder.startResId = R.drawable.taolive_video_play;
        holder.pauseResId = R.drawable.taolive_video_pause;
        return holder;
    }
}
