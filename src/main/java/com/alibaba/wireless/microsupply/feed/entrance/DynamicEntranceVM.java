/*
 * Holds the entry screen's new-video flag for binding and saves it in a private SharedPreferences
 * file, so clearing it lasts beyond the activity.
 */
package com.alibaba.wireless.microsupply.feed.entrance;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.mvvm.util.UIField;

class DynamicEntranceVM {

    private static final String SP_KEY_VIDEO_NEW = "sp_key_video_new";
    @UIField
    public boolean isVideoShowNew;
    private SharedPreferences sp;

    public DynamicEntranceVM(Context context) {
        // isVideoShowNew is read once here and cleared again by videoClick.
        sp = context.getSharedPreferences("DynamicEntranceActivity", Context.MODE_PRIVATE);
        // A key that was never written reads as true, so the flag stays on until the first video
        // click.
        isVideoShowNew = sp.getBoolean(SP_KEY_VIDEO_NEW, true);
    }

    public void videoClick() {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(SP_KEY_VIDEO_NEW, false);
        edit.apply();
        isVideoShowNew = false;
    }
}
