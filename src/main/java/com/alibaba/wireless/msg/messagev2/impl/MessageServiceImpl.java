package com.alibaba.wireless.msg.messagev2.impl;

import com.alibaba.wireless.msg.messagev2.interfaces.IMessageService;
import com.alibaba.wireless.msg.messagev2.utils.MsgPreference;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

/**
 * The message center's settings of the signed-in user, kept in {@link MsgPreference}; both are on
 * until the user turns them off.
 */
public class MessageServiceImpl implements IMessageService {

    private static final MessageServiceImpl sInstance = new MessageServiceImpl();

    public static MessageServiceImpl getInstance() {
        return sInstance;
    }

    private static MsgPreference prefs() {
        return MsgPreference.getInstance(AppUtil.getApplication());
    }

    private static String loginId() {
        return LoginStorage.getInstance().getLoginId();
    }

    /** Whether a system message rings: its notification sound is on. */
    public boolean getIfSystemRing() {
        return getMessageNotificationSound();
    }

    @Override
    public boolean getMessageNotificationSound() {
        return prefs().getBoolean(loginId(), "sound");
    }

    @Override
    public void setMessageNotificationSound(boolean sound) {
        prefs().putBoolean(loginId(), "sound", sound);
    }

    @Override
    public boolean getMessageNotificationVibrate() {
        return prefs().getBoolean(loginId(), "vibrate");
    }

    @Override
    public void setMessageNotificationVibrate(boolean vibrate) {
        prefs().putBoolean(loginId(), "vibrate", vibrate);
    }
}
