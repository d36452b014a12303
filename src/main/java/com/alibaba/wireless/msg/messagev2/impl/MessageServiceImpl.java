package com.alibaba.wireless.msg.messagev2.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.alibaba.wireless.msg.messagev2.interfaces.IMessageService;
import com.alibaba.wireless.util.AppUtil;

/**
 * The system-message reminder settings, kept in preferences (sound and vibration on until switched off).
 */
public class MessageServiceImpl implements IMessageService {

    private static final MessageServiceImpl sInstance = new MessageServiceImpl();

    public static MessageServiceImpl getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AppUtil.getApplication().getSharedPreferences("msg_v2_settings", Context.MODE_PRIVATE);
    }

    /** Whether a ring would be heard: sound on and the phone's ringer not silent or vibrating. */
    @Override
    public boolean getIfSystemRing() {
        AudioManager audio = (AudioManager) AppUtil.getApplication().getSystemService(Context.AUDIO_SERVICE);
        return getMessageNotificationSound() && (audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
    }

    @Override
    public boolean getMessageNotificationSound() {
        return prefs().getBoolean("sound", true);
    }

    @Override
    public void setMessageNotificationSound(boolean sound) {
        prefs().edit().putBoolean("sound", sound).apply();
    }

    @Override
    public boolean getMessageNotificationVibrate() {
        return prefs().getBoolean("vibrate", true);
    }

    @Override
    public void setMessageNotificationVibrate(boolean vibrate) {
        prefs().edit().putBoolean("vibrate", vibrate).apply();
    }
}
