package com.alibaba.wireless.msg.messagev2.interfaces;

/**
 * Reminder settings of system messages: sound and vibration, and whether the system ring is heard.
 */
public interface IMessageService {

    boolean getIfSystemRing();

    boolean getMessageNotificationSound();

    void setMessageNotificationSound(boolean sound);

    boolean getMessageNotificationVibrate();

    void setMessageNotificationVibrate(boolean vibrate);
}
