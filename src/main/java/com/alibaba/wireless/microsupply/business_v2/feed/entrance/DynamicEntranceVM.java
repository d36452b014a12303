/*
 * Holds the bound "new" marker for the short video entry, backed by private preferences. It reads
 * true until videoClick stores false, and later instances then read false.
 */
package com.alibaba.wireless.microsupply.business_v2.feed.entrance;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.mvvm.util.UIField;

class DynamicEntranceVM {

    private static final String SP_KEY_VIDEO_NEW = "sp_key_video_new";

    private SharedPreferences sp;

    @UIField
    public boolean isVideoShowNew;

    public DynamicEntranceVM(Context context) {
        sp = context.getSharedPreferences("DynamicEntranceActivity", Context.MODE_PRIVATE);
        // Falls back to true when the key has never been written.
        isVideoShowNew = sp.getBoolean(SP_KEY_VIDEO_NEW, true);
    }

    public void videoClick() {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_KEY_VIDEO_NEW, false);
        // The stored value changes, and isVideoShowNew in this instance follows it.
        editor.apply();
        isVideoShowNew = false;
    }
}
